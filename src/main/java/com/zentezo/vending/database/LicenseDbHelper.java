package com.zentezo.vending.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.vending.util.AppConfig2;

/**
 * 本地数据库连接
 */
public final class LicenseDbHelper extends SQLiteOpenHelper {

	public LicenseDbHelper(Context context) {
		// A version number above 1 here makes SQLiteOpenHelper call onUpgrade on existing database
		// files.
		super(context, "license_data.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table copyright (_id integer primary key autoincrement, "
				+ "appid text not null, imsi text not null, content text not null)");
		db.execSQL("create table auth (_id integer primary key autoincrement, "
				+ "appid text not null, paycode text not null, imsi text not null, "
				+ "notBefore INTEGER, notAfter INTEGER not null, content text not null)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		AppConfig2.log(1, "DatabaseHelper", "Upgrading database from version " + oldVersion 
				+ " to "+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS notes");
		onCreate(db);
	}


}
