/*
 * Pays by card through a plugin that reads its order from static PluginConfig fields. pay fills
 * those fields and opens the plugin screen for a result. onActivityResult, reached through the
 * pay-type list, then turns the plugin's static result flag and response text into one callback.
 * The listener waits in a static field between the two calls.
 */
package com.torvira.comm.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torvira.api.bean.Goods;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.Order;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.jinsha1.R;
import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.unionpay.upomp.bypay.other.PluginConfig;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 银联卡支付(支付类型3): 订单填入插件的 PluginConfig, 以 startActivityForResult 打开 PayItActivity;
 * 插件的界面(最后是支付结果页)关闭后, 支付方式列表的 onActivityResult 交回这里: UPOMP.payResult 为
 * true 报 1011, 有结果报文(支付失败)报 1014, 没有(用户取消)报 1012. 报文作为 str 交给监听.
 */
public class UnionPayChannel implements PayManager.Channel {

	private static final String TAG = "UnionPayChannel";
	/**
	 * Must match the request code the list activity forwards, or onActivityResult ignores the
	 * result.
	 */
	static final int REQUEST_PAY = 3003;

	/**
	 * Holds the listener from pay until the result is forwarded, so only one card payment can wait
	 * at a time.
	 */
	private static PayIsPayedCommBackListenner pending;

	@Override
	public void pay(Activity activity, Bundle payInfo, Order order, PayIsPayedCommBackListenner result) {
		Goods goods = (Goods) payInfo.getSerializable("GOODS");
		GoodsInfo info = PayManager.firstInfo(goods);
		// PluginConfig 的字段名不说明用途: 注释是 PayAsyncTask 报文里的含义
		PluginConfig.sdkMode = "1"; // 银行卡支付
		PluginConfig.authMode = activity.getString(R.string.app_name); // merchantName
		if (order.getAppid3PL() != null) {
			PluginConfig.pageIndex = order.getAppid3PL(); // merchantId
		}
		PluginConfig.pageSize = order.getOrderId(); // merchantOrderId
		// Device local time, fourteen digits from year to second.
		PluginConfig.status = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); // merchantOrderTime
		PluginConfig.sortKey = info != null ? info.getPrice() : ""; // merchantOrderAmt
		PluginConfig.authToken = goods.getName(); // merchantOrderDesc
		// Both result fields are reset before the plugin opens, so a response or success flag left
		// from an earlier payment isn't read as this one's.
		PluginConfig.lastResponse = "";
		UPOMP.payResult = false;
		pending = result;
		activity.startActivityForResult(new Intent(activity, PayItActivity.class), REQUEST_PAY);
	}

	/**
	 * PayTypeListActivity.onActivityResult 转来
	 */
	public static void onActivityResult(int requestCode) {
		if (requestCode != REQUEST_PAY || pending == null) {
			return;
		}
		// Cleared before the callback, so a repeated forward with the same request code reports
		// nothing.
		PayIsPayedCommBackListenner result = pending;
		pending = null;
		Log.d(TAG, "upomp result " + UPOMP.payResult);
		if (UPOMP.payResult) {
			result.callBack(PayManager.PAY_OK, PluginConfig.lastResponse, 0);
		} else if (PluginConfig.lastResponse.length() > 0) {
			result.callBack(PayManager.ORDER_FAIL, PluginConfig.lastResponse, R.string.nskypayd_order_fail);
		} else {
			result.callBack(PayManager.PAY_FAIL, null, R.string.nskypayd_pay_fail);
		}
	}
}
