package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.util.PaymentReporter;

/**
 * Stand-in for the 91 platform SDK's LoginProcessor (outside code that can't be had): signs an
 * account in at the platform stand-in, NdPlatformServer, keeps the session in SessionManager and
 * reports the login process result (type 1) that the platform activities hand on when they close.
 */
public class LoginProcessor {

	private static LoginProcessor sInstance;

	private LoginProcessor() {
	}

	public static synchronized LoginProcessor getInstance() {
		if (sInstance == null) {
			sInstance = new LoginProcessor();
		}
		return sInstance;
	}

	/**
	 * Logs the saved account in again with the session saved by its last login; the platform
	 * refuses a session it does not keep.
	 */
	public void login(Context context, boolean auto,
			NdMiscCallbackListener.OnLoginProcessListener listener) {
		SessionManager sm = SessionManager.getInstance();
		String session = sm.getSession();
		String uin = NdPlatformServer.uinOf(session);
		if (uin == null) {
			finish(listener, NdPlatformServer.CODE_SESSION_INVALID);
		} else {
			sm.signedIn(sm.getSavedAccount(), session, uin);
			finish(listener, NdPlatformServer.CODE_OK);
		}
	}

	/** Logs in the account given, as the login dialog of ControlCenterRouter.openLogin asks. */
	public void login(Context context, String account, String password,
			NdMiscCallbackListener.OnLoginProcessListener listener) {
		String session = NdPlatformServer.signIn(account, password);
		if (session == null) {
			finish(listener, NdPlatformServer.CODE_ACCOUNT_INVALID);
		} else {
			SessionManager.getInstance().signedIn(account.trim(), session,
					NdPlatformServer.uinOf(session));
			finish(listener, NdPlatformServer.CODE_OK);
		}
	}

	private void finish(final NdMiscCallbackListener.OnLoginProcessListener listener, int code) {
		PaymentReporter.report(1, code);
		NdPlatformServer.answer(new NdCallbackListener<Object>() {
			@Override
			public void callback(int responseCode, Object result) {
				listener.finishLoginProcess(responseCode);
			}
		}, code, null);
	}
}
