/*
 * Creates the SQLite database holding the two statistics tables on first open; it is at version 1
 * and has no upgrade steps.
 */
package com.nd.commplatform.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatisticsDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "NdCommplatformSDK_Statistics.db";
	private static final int DB_VERSION = 1;

	public StatisticsDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// StatisticsEventStore reads these rows by column position, so the declared order must
		// stay as it is. AUTOINCREMENT keeps ids rising and never reuses them, which the
		// delete-up-to-id calls rely on.
		db.execSQL("create table custom_event("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "time INTEGER, "
                + "id NVARCHAR(50), " + "action NVARCHAR(50),"
                + "label NVARCHAR(50), " + "value INTEGER)");
		db.execSQL("create table startup_event("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "version NVARCHAR(50), " + "time INTEGER, " + "count INTEGER)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
