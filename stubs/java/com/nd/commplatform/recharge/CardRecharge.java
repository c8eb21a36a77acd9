package com.nd.commplatform.recharge;

import android.content.Context;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdPlatformServer;
import com.nd.commplatform.SessionManager;

/**
 * Stand-in for the 91 platform SDK's CardRecharge (outside code that can't be had), also reached as
 * action.CardRecharge: a recharge by card code, and the check of the account's pay password, both
 * sent to the platform stand-in, which refuses a recharge unless a test set it paid.
 */
public class CardRecharge {

	public void recharge(String cardCode, Context context, NdCallbackListener<Object> listener) {
		SessionManager.getInstance().rechargeByCard(null, cardCode, context, listener);
	}

	public void checkPayPassword(String password, Context context,
			NdCallbackListener<Object> listener) {
		String uin = SessionManager.getInstance().getUserId();
		if (uin == null) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, null);
		} else if (NdPlatformServer.checkPayPassword(uin, password)) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK, null);
		} else {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_PAY_PASSWORD_ERROR, null);
		}
	}
}
