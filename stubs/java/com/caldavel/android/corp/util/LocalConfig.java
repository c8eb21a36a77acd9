/*
 * Stand-in for the caldavel "Winks" call-show SDK's LocalConfig (outside code that can't be had): the
 * SDK's settings, kept in the app's SharedPreferences. WinksApplication.onCreate gives it the context.
 */
package com.caldavel.android.corp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalConfig {

	private static SharedPreferences prefs() {
		return WinksApplication.context.getSharedPreferences("winks_config", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}
}
