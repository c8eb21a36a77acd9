package com.torvira.comm.pay;

import android.app.Activity;
import android.os.Bundle;

import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;

/**
 * 支付: 打开支付方式列表, 结果交给 isPayCallback 设置的监听
 */
public interface PayInterface {

	/**
	 * 打开支付方式列表
	 * 
	 * @param activity 当前界面
	 * @param bundle PUID(long), CID, GOODS(Goods), APPID, T_KEY, T_ID, OBJ_ID, OBJ_TYPE, PAY_CLIENT,
	 *            PAY_INT_STR(签到的支付类型)
	 */
	void InitSelf(Activity activity, Bundle bundle);

	void isPayCallback(PayIsPayedCommBackListenner listener);
}
