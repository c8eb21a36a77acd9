/*
 * Stores billing records in one SQLite table in which every column except the integer _id key is
 * text. SQLiteOpenHelper calls onCreate the first time the database is opened, and onUpgrade when
 * the version passed to the constructor is higher than the stored one. insert, delete and select
 * each open the database through getWritableDatabase or getReadableDatabase on demand. getTime
 * formats the current clock as a short label.
 */
package com.ixrivik.MultimodeBilling.SqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BillSQLiteHelper extends SQLiteOpenHelper{
	public static final String DB_NAME = "Bill.db";
	public static final String TB_NAME = "Bill";
	public static int DB_VERSION = 1; // 数据库版本号
	public static final String ID = "_id";
	public static final String CPID = "cpId";
	public static final String APPID = "AppId";
	public static final String CONSUMECODE = "consumeCode";
	public static final String IMSI = "imsi";
	public static final String MDN = "mdn";
	public static final String HRET = "HRet";
	public static final String STATUS = "status";
	public static final String BALANCE = "balance";
	public static final String MENO = "MENO";

	public BillSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again right after its DROP without failing. The
		// INTEGER primary key _id aliases the rowid, so inserts that omit it get the next id
		// assigned.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "("
				+ ID + " INTEGER primary key ,"
				+ CPID + " varchar,"
				+ APPID + " varchar,"
				+ CONSUMECODE + " varchar,"
				+ IMSI + " varchar," 
				+ MDN + " varchar," 
				+ HRET + " varchar,"
				+ STATUS + " varchar,"
				+ BALANCE + " varchar,"
				+ MENO + " varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating means any version increase discards every stored bill record
		// instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}
	public long insert(String cpId,String AppId,String consumeCode,
			   String imsi,String mdn,String HRet,String status,String balance,String meno) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(CPID, cpId);
		cv.put(APPID, AppId);
		cv.put(CONSUMECODE, consumeCode);
		cv.put(IMSI, imsi);
		cv.put(MDN, mdn);
		cv.put(HRET, HRet);
		cv.put(STATUS, status);
		cv.put(BALANCE, balance);
		cv.put(MENO, meno);
		// Returns the new row's _id, or -1 if SQLite rejects the insert.
		long row = db.insert(TB_NAME, null, cv);
		return row;
	}

	public void delete(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = ID + " = ?";
		String[] whereValue = {Long.toString(id)};
		db.delete(TB_NAME, where, whereValue);
	}

	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Rows come newest first by descending _id. The cursor is moved to the first row so
		// callers can read it at once, and the caller must close it.
		Cursor cursor = db.query(TB_NAME, null, null, null, null, null, " _id desc");
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	public void updateColumn(SQLiteDatabase db,String oldColumn,String newColumn,String typeColumn){
		try { 
			db.execSQL("ALTER TABLE " + TB_NAME + " CHANGE " + oldColumn + " " + newColumn + " "+ typeColumn);
		}catch (Exception e){
			e.printStackTrace();
		} 
		}
	public String getTime()  
	{
		// The label has no year and uses the default locale and time zone, so labels from
		// different years look alike.
		SimpleDateFormat formatter=new SimpleDateFormat("MM-dd HH:mm");
		Date curDate=new Date(System.currentTimeMillis());//获取当前时间
		String   str   =   formatter.format(curDate);
		return str;
	}
}
