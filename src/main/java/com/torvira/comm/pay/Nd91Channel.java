/*
 * Implements a PayManager.Channel on the com.nd.commplatform library: initializes it with the
 * current activity, fills an NdBuyInfo from the order and the first goods info, opens its pay flow
 * and maps the finish code to a PayManager result. The listener is called directly from the
 * platform's callback, without posting to another thread.
 */
package com.torvira.comm.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.Order;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

/**
 * 支付类型 2: 91 平台(com.nd.commplatform). 以订单的 91 应用编号(没有时用 APPID)初始化平台,
 * 打开 91 的购买页; 购买页关闭时的结果码: 0 已支付 → 1011, -2 支付失败或余额不足 → 1014,
 * 其余(未付即关闭、去充值) → 1012.
 */
public class Nd91Channel implements PayManager.Channel {

	private static final String TAG = "Nd91Channel";

	@Override
	public void pay(Activity activity, Bundle payInfo, Order order,
			final PayIsPayedCommBackListenner result) {
		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(activity);
		// Initialization runs on every payment, with the app id chosen by appId below.
		NdCommplatform.getInstance().initial(appId(order, payInfo.getInt("APPID")), appInfo);

		Goods goods = (Goods) payInfo.getSerializable("GOODS");
		GoodsInfo info = PayManager.firstInfo(goods);
		NdBuyInfo buyInfo = new NdBuyInfo();
		// The server order id becomes the purchase serial, tying the platform payment to that
		// order.
		buyInfo.setSerial(order.getOrderId());
		buyInfo.setProductId(String.valueOf(goods.getId()));
		buyInfo.setProductName(goods.getName());
		buyInfo.setDescription(goods.getSynopsis());
		buyInfo.setCount(1);
		// A missing goods info, or a price that is null or not a number, leaves the price unset;
		// the purchase still opens.
		try {
			buyInfo.setProductPrice(Double.parseDouble(info.getPrice()));
		} catch (Exception e) {
			Log.d(TAG, "goods without a price: " + goods.getId());
		}
		NdCommplatform.getInstance().pay(buyInfo, activity, new NdMiscCallbackListener.OnPayProcessListener() {

			@Override
			public void finishPayProcess(int rtnCode) {
				if (rtnCode == 0) {
					result.callBack(PayManager.PAY_OK, null, 0);
				} else if (rtnCode == -2) {
					result.callBack(PayManager.ORDER_FAIL, null, R.string.nskypayd_order_fail);
				} else {
					result.callBack(PayManager.PAY_FAIL, null, R.string.nskypayd_pay_fail);
				}
			}
		});
	}

	private static int appId(Order order, int appId) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so an absent or
			// non-numeric order value falls back to the APPID from the bundle.
			return Integer.parseInt(order.getAppid3PL());
		} catch (NumberFormatException e) {
			return appId;
		}
	}
}
