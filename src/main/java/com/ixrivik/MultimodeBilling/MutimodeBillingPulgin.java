/*
 * Billing plugin entry point. init writes the consume code, key and save flag into
 * MultimodeConfig, loads the messages and the service URL, then validates the AppId metadata. If
 * the AppId is valid and Bill.db already holds a purchase row for it, the callback is told the
 * item was bought; otherwise a dialog offers online purchase through ZInputDialog. A missing AppId
 * is shown as a toast through myHandler.
 */
package com.ixrivik.MultimodeBilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.dialog.ZInputDialog;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;

public class MutimodeBillingPulgin {
	private static MutimodeBillingPulgin instance = null;
	private Activity myContext;
	private BillSQLiteHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	String Appid = "";

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static MutimodeBillingPulgin getInstance() {
		if (instance != null)
			return instance;
		else {
			instance = new MutimodeBillingPulgin();
		}
		return instance;
	}

	public void init(final String consumeCode, String keyStr,
			boolean isNeedSave, final Activity _Context,
			final UpdateBalance _UpdateBalance) {
		this.myContext = _Context;
		MultimodeConfig.setConsumeCode(consumeCode);
		MultimodeConfig.setNeedSave(isNeedSave);
		MultimodeConfig.setKey(keyStr);
		MultimodeConfig.initMessage();
		// String.valueOf turns a missing WoStoreURL entry into the text "null".
		MultimodeConfig.URL = String.valueOf(PhoneInfoTools.getMetaInfo(_Context, "WoStoreURL"));
		if (checkMetaAppid()) {
			if (checkLocalCopyRight()) {
				_UpdateBalance.getUpdateBalanceSucess("你已经购买过");
			} else {

				new AlertDialog.Builder(myContext)
						.setTitle("提示")
						.setMessage("是否需要在线购买")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										new ZInputDialog(myContext,
												_UpdateBalance).show();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).setCancelable(false).show();
			}
		}

	}

	/**
	 * Returns false without opening the database when saving is off. Otherwise each row overwrites
	 * result, so only the last row decides the answer, and an empty table gives false.
	 */
	private boolean checkLocalCopyRight() {
		if (MultimodeConfig.isNeedSave()) {
			initData();
			cursor = dbHelper.select();
			cursor.moveToFirst();
			boolean result = false;
			while (!cursor.isAfterLast()) {
				String rowAppid = cursor.getString(cursor.getColumnIndex("AppId"));
				if (MultimodeConfig.getAppId().equals(rowAppid)) {
					result = true;
				} else {
					result = false;
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return result;
		} else {
			return false;
		}
	}

	public void initData() {
		dbHelper = new BillSQLiteHelper(myContext, "Bill.db", null,
				BillSQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	private Message msg = new Message();
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MultimodeConfig.NO_APPID:
				Toast.makeText(myContext, MultimodeConfig.map.get(msg.what),
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);

		}

	};

	/**
	 * Drops the first six characters of the AppId metadata to get the stored app id; a
	 * 10-character value leaves its last 4. Missing metadata or a value shorter than six
	 * characters throws, which is reported as NO_APPID.
	 */
	private Boolean checkMetaAppid() {
		msg = new Message();
		try {
			Appid = PhoneInfoTools.getMetaInfo(myContext, "AppId").toString();
			String zappId = Appid.substring(6, Appid.length());
			MultimodeConfig.setAppId(zappId);
			if (Appid.equals("") || Appid == null) {
				msg.what = MultimodeConfig.NO_APPID;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = MultimodeConfig.NO_APPID;
			myHandler.sendMessage(msg);
			return false;
		}
		return true;
	}
}
