/*
 * Pays through a billing plugin configured from two manifest meta-data values, the charge code and
 * a key. The order from the server is only logged, not passed to the plugin. The plugin's balance
 * callbacks map to 1011 on success and to 1012 with its message on failure.
 */
package com.torvira.comm.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixrivik.MultimodeBilling.MutimodeBillingPulgin;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.torvira.api.bean.Order;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

/**
 * 沃商店账号支付(类型4, com.ixrivik.MultimodeBilling): 以清单 meta-data 的计费点 consumeCode 与密钥
 * WoStoreKey 调 MutimodeBillingPulgin.init, 不存购买记录(每首歌各付一次); UpdateBalance 成功报 1011, 失败报 1012.
 */
class WoStoreChannel implements PayManager.Channel {

	private static final String TAG = "WoStoreChannel";

	@Override
	public void pay(Activity activity, Bundle payInfo, Order order, final PayIsPayedCommBackListenner result) {
		String consumeCode = String.valueOf(PhoneInfoTools.getMetaInfo(activity, "consumeCode"));
		String key = String.valueOf(PhoneInfoTools.getMetaInfo(activity, "WoStoreKey"));
		Log.d(TAG, "order " + order.getOrderId() + " consumeCode " + consumeCode);
		MutimodeBillingPulgin.getInstance().init(consumeCode, key, false, activity, new UpdateBalance() {

			@Override
			public void getUpdateBalanceSucess(String mess) {
				// The plugin's message is passed as str, so report shows it as it is; with id 0 no
				// resource text replaces it.
				result.callBack(PayManager.PAY_OK, mess, 0);
			}

			@Override
			public void getUpdateBalanceFailed(String mess) {
				result.callBack(PayManager.PAY_FAIL, mess, R.string.nskypayd_pay_fail);
			}
		});
	}
}
