/*
 * Implements one PayManager.Channel: finds the purchase code for the chosen pay type, hands the
 * order to the mm.vending Purchase, and turns its license and billing callbacks into PayManager
 * result codes delivered on the main thread.
 */
package com.torvira.comm.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOutInfo;
import com.torvira.api.bean.Order;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;

import mm.vending.OnBillingListener;
import mm.vending.OnLicenseListener;
import mm.vending.Purchase;

/**
 * 中国移动MM支付(类型1, mm.vending): 以服务器订单的 appID、appKey(Order.appid3PL、appKey3PL)建 Purchase,
 * 以商品该类型的计费代码(outlist 中该类型的 outid)调 checkAndOrder, 数量1. 订购监听报 SUCCEED 报 1011;
 * 其余订购结果(取消、未付...)与验证结果报 1012. 不缓存授权(订单是否已付由应用服务器记). 结果回主线程.
 */
class MmChannel implements PayManager.Channel {

	private static final String TAG = "MmChannel";

	@Override
	public void pay(Activity activity, Bundle payInfo, Order order, final PayIsPayedCommBackListenner result) {
		// Created on the calling thread but bound to the main looper, so results from the vending
		// library reach the listener on the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		String payCode = payCode(PayManager.firstInfo((Goods) payInfo.getSerializable("GOODS")), payInfo.getInt("PAY_TYPE"));
		Log.d(TAG, "order " + order.getOrderId() + " payCode " + payCode);
		// Goods without a code for this pay type fail at once on the caller's thread, and no
		// Purchase is created.
		if (payCode == null) {
			result.callBack(PayManager.PAY_FAIL, null, R.string.nskypayd_pay_fail);
			return;
		}
		new Purchase(activity, order.getAppid3PL(), order.getAppKey3PL(), false).checkAndOrder(payCode, 1, new OnLicenseListener() {

			@Override
			public void onBeforeApply() {
			}

			@Override
			public void onAfterApply() {
			}

			@Override
			public void onLicenseFinish(StatusCode code) {
				// Every license outcome is reported as a failure; only the billing listener can
				// report success.
				report(main, result, PayManager.PAY_FAIL, code.toString());
			}
		}, new OnBillingListener() {

			@Override
			public void onBillingFinish(StatusCode code) {
				report(main, result, code == StatusCode.SUCCEED ? PayManager.PAY_OK : PayManager.PAY_FAIL, code.toString());
			}
		});
	}

	private static void report(Handler main, final PayIsPayedCommBackListenner result, final int code, final String status) {
		Log.d(TAG, "mm result " + status);
		main.post(new Runnable() {

			@Override
			public void run() {
				// Failures carry the pay-fail message resource; success passes 0 for no message.
				result.callBack(code, null, code == PayManager.PAY_OK ? 0 : R.string.nskypayd_pay_fail);
			}
		});
	}

	/** 商品该支付类型的计费代码, 没有时为null */
	private static String payCode(GoodsInfo info, int payType) {
		if (info == null || info.getOutlist() == null) {
			return null;
		}
		// The first outlist entry whose pay type matches wins; later matches are ignored.
		for (Object o : info.getOutlist()) {
			GoodsOutInfo out = (GoodsOutInfo) o;
			if (out.getPayType() == payType) {
				return out.getOutid();
			}
		}
		return null;
	}
}
