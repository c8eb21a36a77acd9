package com.nd.commplatform;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the 91 platform's servers (a sign-in and billing service, which is not rebuilt). It
 * signs in the account it is given, keeps the sessions, reports a balance (0 for every account),
 * keeps pay passwords, friend lists and the statistics delivery rule. Every order, pay and recharge
 * is answered as unpaid or refused unless a test's own call set it paid (setPaid, which only tests
 * in this package reach). Answers arrive on the caller's looper, as a reply from the network would.
 */
public final class NdPlatformServer {

	public static final int CODE_OK = 0;
	public static final int CODE_ACCOUNT_INVALID = -100;
	public static final int CODE_NOT_LOGGED_IN = -102;
	public static final int CODE_SESSION_INVALID = -103;
	public static final int CODE_PAY_PASSWORD_ERROR = -201;
	public static final int CODE_BALANCE_NOT_ENOUGH = -4003;
	public static final int CODE_REFUSED = -4004;

	private static boolean sPaid = false;
	private static long sNextUin = 10001;
	private static final Map<String, String> sUins = new HashMap<String, String>();
	private static final Map<String, String> sNickNames = new HashMap<String, String>();
	private static final Map<String, String> sSessions = new HashMap<String, String>();
	private static final Map<String, String> sPayPasswords = new HashMap<String, String>();
	private static final Map<String, Set<String>> sFriends = new HashMap<String, Set<String>>();
	private static String sDeliverRule = "3";

	private NdPlatformServer() {
	}

	/** Only a test's own call sets the billing side paid. */
	static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static synchronized boolean isPaid() {
		return sPaid;
	}

	/** A session for the account, or null when the account or password is blank. */
	public static synchronized String signIn(String account, String password) {
		if (account == null || account.trim().length() == 0 || password == null
				|| password.length() == 0) {
			return null;
		}
		account = account.trim();
		String uin = sUins.get(account);
		if (uin == null) {
			uin = String.valueOf(sNextUin++);
			sUins.put(account, uin);
			sNickNames.put(uin, account);
		}
		String session = UUID.randomUUID().toString();
		sSessions.put(session, uin);
		return session;
	}

	/** The uin that a session belongs to, or null for a session this server does not keep. */
	public static synchronized String uinOf(String session) {
		return session == null ? null : sSessions.get(session);
	}

	public static synchronized String nickNameOf(String uin) {
		String name = sNickNames.get(uin);
		return name == null ? uin : name;
	}

	public static double balanceOf(String uin) {
		return 0;
	}

	public static synchronized boolean hasPayPassword(String uin) {
		return uin != null && sPayPasswords.containsKey(uin);
	}

	public static synchronized void setPayPassword(String uin, String password) {
		sPayPasswords.put(uin, password);
	}

	public static synchronized boolean checkPayPassword(String uin, String password) {
		return uin != null && password != null && password.equals(sPayPasswords.get(uin));
	}

	public static synchronized void addFriends(String uin, String friendUin) {
		friendsSet(uin).add(friendUin);
		friendsSet(friendUin).add(uin);
	}

	public static synchronized List<String> friendsOf(String uin) {
		return new ArrayList<String>(friendsSet(uin));
	}

	private static Set<String> friendsSet(String uin) {
		Set<String> set = sFriends.get(uin);
		if (set == null) {
			set = new LinkedHashSet<String>();
			sFriends.put(uin, set);
		}
		return set;
	}

	public static synchronized String deliverRule() {
		return sDeliverRule;
	}

	/** Hands the answer to the listener on the caller's looper, unless it is destroyed by then. */
	public static <T> void answer(final NdCallbackListener<T> listener, final int code, final T result) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (!listener.isDestroyed()) {
					listener.callback(code, result);
				}
			}
		});
	}
}
