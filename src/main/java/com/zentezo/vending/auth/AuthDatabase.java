/*
 * Stores license content in the auth table, keyed by app id, pay code and the SIM's subscriber id,
 * with a validity window. queryContent makes it the local LicenseSource and sets status to
 * AUTH_NOT_FOUND when no row matches. Each method opens the database and closes it before
 * returning.
 */
package com.zentezo.vending.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import mm.vending.OnLicenseListener.StatusCode;

import com.zentezo.vending.database.DatabaseAccess;

/**
 * 保存授权文件信息的数据库，提供了授权本地临时保存到数据库的API封装。
 * 
 * 根据授权请求查询已授权的内容：
 * <pre><code>
 * AuthDatabase db = new AuthDatabase(context);
 * String content = db.queryContent(req);
 * </code></pre>
 */
public final class AuthDatabase extends DatabaseAccess implements LicenseSource {
	
	/**
	 * 记录数据库的执行结果：成功，或者是遇到错误
	 */
	private StatusCode status;
	
	/**
	 * 创建对象
	 * @param context 上下文
	 */
	public AuthDatabase(Context context) {
		super(context);
		this.status = StatusCode.SUCCEED;
	}

	/**
	 * 本地查询计费文件，返回计费文件的内容。
	 */
	@Override
	public final String queryContent(AuthRequest request) {
		
		this.open();
		Calendar cal = Calendar.getInstance();
		long curtime = cal.getTimeInMillis();
		// Only rows whose notAfter is later than now match, so expired rows are skipped but kept;
		// notBefore is not checked.
		Cursor cursor = database.query("auth", new String[]{"content"}, "appid=? and paycode=? and imsi=? and notAfter>?" ,new String[]{request.getAppId(), request.getPayCode(), request.getImsi(), String.valueOf(curtime)}, null, null, null);
		cursor.moveToFirst();
		String s;
		if (cursor.getCount() == 0) {
			s = null;
			cursor.close();
			this.close();
			this.status = StatusCode.AUTH_NOT_FOUND;
		} else {
			int col = cursor.getColumnIndex("content");
			// If several rows match, the first one the cursor returns is used.
			s = cursor.getString(col);
			cursor.close();
			this.close();
		}

		return s;
	}
	
	/**
	 * 返回查询遇到的错误信息。
	 * 本方法的调用必须在调用queryContent()之后。
	 */
	@Override
	public final StatusCode getStatus() {
		return this.status;
	}

	/**
	 * 从数据库中删除指定授权文件。
	 * @param appID 应用ID
	 * @param payCode 计费代码
	 */
	public final void deleteAuth(String appID, String payCode) {
		
		this.open();
		// Only rows saved under the current SIM's subscriber id are removed; rows for other SIMs
		// stay.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.database.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] {appID, payCode, tm.getSubscriberId()});
		this.close();
	}
	
	/**
	 * 将鉴权服务器得到的鉴权信息持久保存。
	 * @param appID 应用ID
	 * @param payCode 计费代码
	 * @param authStr 授权文件内容
	 * @param periodBegin 有效期开始时间
	 * @param periodEnd 有效期结束时间
	 */
	public final void saveAuth(String appID, String payCode, String authStr, long periodBegin, long periodEnd) {
		
		ContentValues values = new ContentValues();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		values.put("imsi", tm.getSubscriberId());
		values.put("appid", appID);
		values.put("paycode", payCode);
		values.put("notBefore", periodBegin);
		values.put("notAfter", periodEnd);
		values.put("content", authStr);
		
		this.open();
		// Deleting first keeps at most one row per app id, pay code and subscriber id, so a new
		// license replaces the old one.
		this.database.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] {appID, payCode, tm.getSubscriberId()});
		this.database.insert("auth", null, values);
		this.close();
	}

	/**
	 * 清空授权数据库
	 */
	public final void clearAuth() {
		this.open();
		// Removes rows for every app and every subscriber.
		this.database.execSQL("delete from auth");
		this.close();
	}
}
