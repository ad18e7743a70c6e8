package com.taobao.mtop.components.system.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the old client's database at MyDbHelper.DATABASE_VERSION; MyDbHelper makes its tables, and an
 * upgrade drops them and makes them again.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "taobao.db";
	private final MyDbHelper myDbHelper;

	public DbOpenHelper(MyDbHelper myDbHelper, Context context) {
		super(context, DATABASE_NAME, null, MyDbHelper.DATABASE_VERSION);
		this.myDbHelper = myDbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		myDbHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists userinfo");
		onCreate(db);
	}
}
