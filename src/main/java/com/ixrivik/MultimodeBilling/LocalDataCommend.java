/*
 * Saves one user id string to a private SharedPreferences file named by USERID, under the key
 * original_userid, and reads it back. Saving commits synchronously, and reading returns an empty
 * string when nothing was saved.
 */
package com.ixrivik.MultimodeBilling;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataCommend {
	public static String USERID = "userid";

	public static void saveOriginalUserid(Context mContext, String userid) {
		SharedPreferences settings = mContext.getSharedPreferences(USERID,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("original_userid", userid);
		editor.commit();
	}

	public static String getOriginalUserid(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(USERID,
				Context.MODE_PRIVATE);
		String userid = settings.getString("original_userid", "");
		return userid;

	}
}
