/*
 * Stand-in for the caldavel "Winks" call-show SDK's WinksTools (outside code that can't be had): the
 * helpers CCShowService calls. restartApp, called on each display and while the auto-close timer
 * waits, has nothing to restart here: the SDK runs in the app's process, started by the manifest's
 * CallReceiver, so it only logs.
 */
package com.caldavel.android.corp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WinksTools {

	private static final String TAG = "WinksTools";

	public static void restartApp() {
		LOG.debug(TAG, "restartApp: in the app's process");
	}

	public static byte[] readInputStream(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	public static Bitmap byteToBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** a time stamp that sorts as text in time order, to the millisecond */
	public static String getCurrentTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}
}
