package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's NdMiscCallbackListener (outside code that can't be had): hands
 * the result of a finished login or pay process to the listener that the host app gave
 * NdCommplatform.login or NdCommplatform.pay.
 */
public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		public void finishLoginProcess(int rtnCode);
	}

	public interface OnPayProcessListener {
		/** 0 paid, -1 closed before any result, -2 failed or short of balance, -3 went to recharge. */
		public void finishPayProcess(int rtnCode);
	}

	private static OnLoginProcessListener sLoginListener;
	private static OnPayProcessListener sPayListener;

	static void setOnLoginProcessListener(OnLoginProcessListener l) {
		sLoginListener = l;
	}

	static void setOnPayProcessListener(OnPayProcessListener l) {
		sPayListener = l;
	}

	public static void finishLoginProcess(int rtnCode) {
		OnLoginProcessListener l = sLoginListener;
		sLoginListener = null;
		if (l != null) {
			l.finishLoginProcess(rtnCode);
		}
	}

	public static void finishPayProcess(int rtnCode) {
		OnPayProcessListener l = sPayListener;
		sPayListener = null;
		if (l != null) {
			l.finishPayProcess(rtnCode);
		}
	}
}
