/*
 * Stand-in for the caldavel "Winks" call-show SDK's WinksApplication (outside code that can't be had):
 * the SDK's start from the host app's Application.onCreate. It keeps the application context for the
 * SDK's settings (LocalConfig) and opens the SDK's local store of company cards (WinksEngine).
 */
package com.caldavel.android.corp.util;

import android.app.Application;
import android.content.Context;

import com.caldavel.android.corp.services.WinksEngine;

public class WinksApplication {

	private static final String TAG = "WinksApplication";

	static Context context = null;

	public static void onCreate(Application app) {
		context = app;
		WinksEngine.getInstance();
		LOG.debug(TAG, "onCreate");
	}
}
