/*
 * Stand-in for the caldavel "Winks" call-show SDK's LOG (outside code that can't be had): debug lines
 * to the Android log.
 */
package com.caldavel.android.corp.util;

import android.util.Log;

public class LOG {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
