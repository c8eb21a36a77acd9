package com.nd.commplatform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginConfig;
import com.nd.commplatform.entry.NdProductInfo;
import com.nd.commplatform.entry.NdReqPurchaseResultInfo;
import com.nd.commplatform.entry.NdVirtualPayResult;

import java.util.UUID;

/**
 * Stand-in for the 91 platform SDK's SessionManager (outside code that can't be had): keeps the
 * signed-in account and its session (saved in preferences for the next auto login) and sends the
 * account's order, pay and recharge requests to the platform stand-in, NdPlatformServer, which
 * answers them unpaid or refused unless a test set it paid.
 */
public class SessionManager {

	private static final String PREF_NAME = "nd_commplatform_session";
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_SESSION = "session";
	private static final String KEY_AUTO_LOGIN = "auto_login";

	private static SessionManager sInstance;

	private Context mContext;
	private String mSavedSession;
	private String mSessionId;
	private String mUin;
	private String mAccount;
	private boolean mPayPasswordSet;
	private boolean mBalanceDirty = true;

	private SessionManager() {
	}

	public static synchronized SessionManager getInstance() {
		if (sInstance == null) {
			sInstance = new SessionManager();
		}
		return sInstance;
	}

	/** Reads the session saved by the last login; NdCommplatform.initial calls it. */
	void init(Context context) {
		mContext = context.getApplicationContext();
		mSavedSession = prefs(mContext).getString(KEY_SESSION, null);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** Called by LoginProcessor once the platform accepted the session. */
	void signedIn(String account, String session, String uin) {
		mAccount = account;
		mSessionId = session;
		mSavedSession = session;
		mUin = uin;
		mPayPasswordSet = NdPlatformServer.hasPayPassword(uin);
		mBalanceDirty = true;
		if (mContext != null) {
			prefs(mContext).edit().putString(KEY_ACCOUNT, account).putString(KEY_SESSION, session)
					.putBoolean(KEY_AUTO_LOGIN, true).commit();
		}
	}

	/** Ends the session; nothing in the platform's pages signs out, tests in this package do. */
	void signOut() {
		mSessionId = null;
		mUin = null;
		mAccount = null;
	}

	public void save(Bundle outState) {
		outState.putString(KEY_ACCOUNT, mAccount);
		outState.putString(KEY_SESSION, mSessionId);
		outState.putString("uin", mUin);
	}

	public void restore(Bundle savedState) {
		if (savedState != null && savedState.getString(KEY_SESSION) != null) {
			mAccount = savedState.getString(KEY_ACCOUNT);
			mSessionId = savedState.getString(KEY_SESSION);
			mUin = savedState.getString("uin");
		}
	}

	public Object getCurrentUser() {
		return isLoggedIn() ? mUin : null;
	}

	public boolean isLoggedIn() {
		return mSessionId != null;
	}

	public String getSessionId() {
		return mSessionId;
	}

	/** The current session, or while logged out the one saved for an auto login. */
	public String getSession() {
		return mSessionId != null ? mSessionId : mSavedSession;
	}

	public String getAccountName() {
		return mAccount;
	}

	public String getUserId() {
		return mUin;
	}

	public NdLoginConfig getLoginConfig(Context context) {
		SharedPreferences prefs = prefs(context);
		return new NdLoginConfig(prefs.getBoolean(KEY_AUTO_LOGIN, false)
				&& prefs.getString(KEY_ACCOUNT, null) != null);
	}

	String getSavedAccount() {
		return mContext == null ? null : prefs(mContext).getString(KEY_ACCOUNT, null);
	}

	/** The stand-in's accounts all pay from their 91-bean balance, not by card. */
	public boolean isPaymentAvailable() {
		return true;
	}

	public boolean isCardRechargeMode() {
		return false;
	}

	public boolean isPayPasswordSet() {
		return mPayPasswordSet;
	}

	/** Once an account has a pay password, each payment asks for it. */
	public boolean isPayPasswordCheckEnabled() {
		return mPayPasswordSet;
	}

	public void setPayPasswordSet(boolean set) {
		mPayPasswordSet = set;
	}

	public boolean isBalanceDirty() {
		return mBalanceDirty;
	}

	public void setBalanceDirty(boolean dirty) {
		mBalanceDirty = dirty;
	}

	public void rechargeByCard(Object unused, String cardCode, Context context,
			NdCallbackListener<Object> listener) {
		if (!isLoggedIn()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, null);
		} else if (!NdPlatformServer.isPaid()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_REFUSED, null);
		} else {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK, null);
		}
	}

	/** The stand-in keeps no product catalogue, so every product is refused as unknown. */
	public void fetchProductInfo(Context context, String productId,
			NdCallbackListener<NdProductInfo> listener) {
		NdPlatformServer.answer(listener, NdPlatformServer.CODE_REFUSED, null);
	}

	public void createOrder(String userId, String productId, int count, Object unused,
			Context context, NdCallbackListener<NdReqPurchaseResultInfo> listener) {
		if (!isLoggedIn()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, null);
		} else if (!NdPlatformServer.isPaid()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK,
					new NdReqPurchaseResultInfo(false, null, "订单未能支付"));
		} else {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK,
					new NdReqPurchaseResultInfo(true, UUID.randomUUID().toString(), null));
		}
	}

	/** Answers the balance left after paying, or the refusal while the stand-in is unpaid. */
	public void payOrder(NdBuyInfo buyInfo, Context context, NdCallbackListener<Double> listener) {
		if (!isLoggedIn()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, null);
		} else if (!NdPlatformServer.isPaid()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_BALANCE_NOT_ENOUGH, null);
		} else {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK,
					NdPlatformServer.balanceOf(mUin));
		}
	}

	public void payForProduct(String productId, int count, String description, Context context,
			NdCallbackListener<NdVirtualPayResult> listener) {
		NdVirtualPayResult result = new NdVirtualPayResult();
		if (!isLoggedIn()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, result);
		} else if (!NdPlatformServer.isPaid()) {
			result.setErrorCode(NdPlatformServer.CODE_BALANCE_NOT_ENOUGH);
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_BALANCE_NOT_ENOUGH, result);
		} else {
			result.setCanBuy(true);
			result.setOrderSerial(UUID.randomUUID().toString());
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK, result);
		}
	}

	public void setPayPassword(Object unused, String password, Context context,
			NdCallbackListener<Object> listener) {
		if (!isLoggedIn()) {
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_NOT_LOGGED_IN, null);
		} else {
			NdPlatformServer.setPayPassword(mUin, password);
			NdPlatformServer.answer(listener, NdPlatformServer.CODE_OK, null);
		}
	}
}
