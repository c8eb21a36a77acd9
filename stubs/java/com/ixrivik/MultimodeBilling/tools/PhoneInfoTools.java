/*
 * Stand-in for the WoStore billing SDK's tools.PhoneInfoTools (outside code that can't be had), with
 * the members that MutimodeBillingPulgin and ZInputDialog call: a manifest meta-data value, whether
 * a network is up, and the SIM's IMSI.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class PhoneInfoTools {

	/** the application's meta-data value under key, null when there is none */
	public static Object getMetaInfo(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData != null ? ai.metaData.get(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** the subscriber id, "" without a SIM; throws SecurityException without READ_PHONE_STATE */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		return imsi != null ? imsi : "";
	}
}
