/*
 * Stand-in for the caldavel "Winks" call-show SDK's CallUtil (outside code that can't be had): the
 * current call (number and state, set by com.caldavel.third.app.CallReceiver), its company card from
 * the SDK's local store, the overlay window's parameters, and answering and hanging up through
 * TelecomManager.
 */
package com.caldavel.android.corp.telephony;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.caldavel.android.corp.bean.CompanyItemBean;
import com.caldavel.android.corp.services.WinksEngine;
import com.caldavel.android.corp.util.LocalConfig;

public class CallUtil {

	/** the call's state: 3 while an incoming call rings, 2 off the hook, 0 idle */
	public static int callCurrentStatus = 0;
	public static boolean bHasAccept = false;
	public static boolean bHasReject = false;
	public static boolean bHasAnswer = false;

	private static String currentPhoneNumber = null;

	public static void setCurrentPhoneNumber(String number) {
		currentPhoneNumber = number;
	}

	public static String getCurrentPhoneNumber() {
		return currentPhoneNumber;
	}

	public static CompanyItemBean getCurrentCompanyItem(String number) {
		return WinksEngine.getInstance().getCompanyItem(number);
	}

	/** mode 1 covers the screen; the other modes float where the card was last dragged to */
	public static WindowManager.LayoutParams getWMParams(int mode, int w, int h) {
		WindowManager.LayoutParams params = overlayParams();
		if (mode == 1) {
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			params.width = w;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.x = LocalConfig.getInt("initx", 0);
			params.y = LocalConfig.getInt("inity", h / 4);
		}
		return params;
	}

	public static WindowManager.LayoutParams getWMParams_mini(int w, int h) {
		WindowManager.LayoutParams params = overlayParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = LocalConfig.getInt("initx", 0);
		params.y = LocalConfig.getInt("inity", h / 4);
		return params;
	}

	private static WindowManager.LayoutParams overlayParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	/** slide keys instead of buttons while the keyguard is up, so a touch in the pocket answers nothing */
	public static boolean specialModelSlide(boolean inKeyguard) {
		return inKeyguard;
	}

	public static void acceptCall(Context ctx) {
		bHasAnswer = true;
		((TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
	}

	public static void hangupCall(Context ctx) {
		((TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE)).endCall();
	}
}
