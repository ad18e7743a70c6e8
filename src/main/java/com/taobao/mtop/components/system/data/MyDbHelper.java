/*
 * Keeps one shared wrapper around DbOpenHelper that opens a writable SQLite database on demand and
 * can wipe the userinfo table. getInstance builds it from the first call's session data and
 * returns that same object until destory closes it and clears the reference, after which the next
 * call builds a new one.
 */
package com.taobao.mtop.components.system.data;

import android.database.sqlite.SQLiteDatabase;
import android.taobao.util.TaoLog;

import com.taobao.mtop.components.security.TBSessionData;

public class MyDbHelper {
	public static int DATABASE_VERSION = 11;
	private static MyDbHelper instance = null;
	private DbOpenHelper dbHelper;
	private SQLiteDatabase database;

	private MyDbHelper(TBSessionData data, int dbVersion) {
		this.dbHelper = new DbOpenHelper(this, data.getContext());
	}

	/**
	 * Schema: an auto-increment id plus required username and last_load_time text columns.
	 */
	final void createTable(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase
				.execSQL("create table userinfo (_id integer primary key autoincrement, username text not null,last_load_time text not null);");
	}

	/**
	 * Returns true only when at least one row was deleted; false if getDb has not opened the
	 * database yet or the delete throws.
	 */
	private boolean clearUserInfo() {
		boolean flag = false;
		if (this.database != null) {
			try {
				int changeRow = this.database.delete("userinfo", null, null);
				if (changeRow > 0)
					flag = true;
			} catch (Exception e) {
			}
		}
		return flag;
	}

	public static synchronized void destory() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	public static synchronized MyDbHelper getInstance(TBSessionData data,
			int dbVersion, boolean force) {
		if (instance == null)
			instance = new MyDbHelper(data, dbVersion);

		return instance;
	}

	public boolean clearDb() {
		return clearUserInfo();
	}

	/**
	 * After close, dbHelper is null, so a later getDb catches the resulting exception, logs it and
	 * returns null.
	 */
	public void close() {
		if (this.database != null) {
			this.database.close();
			this.database = null;
		}
		if (this.dbHelper != null) {
			this.dbHelper.close();
			this.dbHelper = null;
		}
	}

	public SQLiteDatabase getDb() {
		SQLiteDatabase localObject = null;

		try {
			// Reopens when never opened or closed elsewhere; an IllegalStateException yields null
			// silently, while other failures are logged and also yield null.
			if ((this.database == null)
					|| ((this.database != null) && (!this.database.isOpen())))
				this.database = this.dbHelper.getWritableDatabase();

			localObject = this.database;
		} catch (IllegalStateException localIllegalStateException) {
		} catch (Exception localException) {
			TaoLog.Loge("create sqldatabase exception:",
					localException.getMessage());
		}
		return localObject;
	}
}
