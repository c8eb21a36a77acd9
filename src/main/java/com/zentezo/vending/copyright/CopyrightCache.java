package com.zentezo.vending.copyright;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.zentezo.vending.database.DatabaseAccess;

import mm.vending.OnLicenseListener;

/**
 * 以imsi 数据来索引数据。
 */
public final class CopyrightCache extends DatabaseAccess implements CopyrightSource {
	/**
	 * Written only when a lookup finds no row; a successful read leaves whatever value an earlier
	 * miss stored.
	 */
	private OnLicenseListener.StatusCode lastStatus;

	public CopyrightCache(Context context) {
		super(context);
	}

	@Override
	public final String getCopyright(String appID, String imsi) {
		String result = null;
		open();
		// The imsi argument is not used: the filter reads the subscriber ID from TelephonyManager
		// on each call, the same key saveCopyright stores under.
		Cursor cursor = database.query("copyright", new String[] { "content" }, "appid=? and imsi=?",
				new String[] { appID, ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() }, null,
				null, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			cursor.close();
			close();
			lastStatus = OnLicenseListener.StatusCode.COPYRIGHT_NOT_FOUND;
		}
		else {
			result = cursor.getString(cursor.getColumnIndex("content"));
			cursor.close();
			close();
		}
		return result;
	}

	@Override
	public final OnLicenseListener.StatusCode getStatus() {
		return lastStatus;
	}

	public final void saveCopyright(String appID, String content) {
		ContentValues values = new ContentValues();
		values.put("imsi", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
		values.put("appid", appID);
		values.put("content", content);
		open();
		// Deleting any row with the same pair first keeps at most one row for each application ID
		// and subscriber ID.
		database.delete("copyright", "appID = ? and imsi = ?", new String[] { appID,
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() });
		database.insert("copyright", null, values);
		close();
	}
}
