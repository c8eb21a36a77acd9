package com.torvira.comm.pay.interfaces;

/**
 * 支付结果回调: 1011 已支付, 1012 购物失败, 1013 订单被改, 1014 订单支付失败或订单不存在, 1015 未知错误
 */
public interface PayIsPayedCommBackListenner {

	/**
	 * @param returncode 结果码 1011..1015
	 * @param str 说明(服务器或支付方式给的消息)
	 * @param errorstringid 说明的字符串资源, 没有时为0
	 */
	void callBack(int returncode, String str, int errorstringid);
}
