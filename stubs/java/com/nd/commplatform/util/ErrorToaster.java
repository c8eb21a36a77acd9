/*
 * Toasts the text for a platform result code; any other code gets the unknown-error text filled
 * with it.
 */
package com.nd.commplatform.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.commplatform.NdPlatformServer;
import com.torvira.jinsha1.R;

/**
 * Stand-in for the 91 platform SDK's ErrorToaster (outside code that can't be had): tells the user
 * why a platform request failed.
 */
public class ErrorToaster {

	public static void showError(Context context, int code) {
		String text;
		switch (code) {
		case NdPlatformServer.CODE_NOT_LOGGED_IN:
		case NdPlatformServer.CODE_SESSION_INVALID:
			text = context.getString(R.string.nd3_sdk_error_has_not_login);
			break;
		case NdPlatformServer.CODE_PAY_PASSWORD_ERROR:
			text = context.getString(R.string.nd3_sdk_error_pay_password_error);
			break;
		case NdPlatformServer.CODE_BALANCE_NOT_ENOUGH:
			text = context.getString(R.string.nd3_sdk_error_balance_not_enough);
			break;
		default:
			text = context.getString(R.string.nd3_sdk_error_unknown, code);
			break;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
