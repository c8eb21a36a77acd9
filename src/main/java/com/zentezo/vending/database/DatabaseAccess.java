/*
 * Base class for code that uses the local database: a subclass supplies a Context, calls open() to
 * get a writable SQLiteDatabase through LicenseDbHelper, and calls close() afterwards. close()
 * needs a prior open(), because helper is only assigned there.
 */
package com.zentezo.vending.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccess {

	/** The m db helper. */
	protected LicenseDbHelper helper;

	/** The m database. */
	protected SQLiteDatabase database;
	
	protected Context context;
	
	
	
	public DatabaseAccess(Context context) {
		this.context = context;
	}

	/**
	 * 打开数据库.
	 */
	protected final void open() {
		helper = new LicenseDbHelper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	protected final void close() {
		helper.close();
	}
}
