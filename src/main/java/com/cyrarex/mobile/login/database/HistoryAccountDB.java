/*
 * Keeps previously used login nicknames with an avatar URL in a local SQLite table, one row per
 * nickname by a unique constraint. A lazily created single instance owns one SQLiteOpenHelper, and
 * each operation opens the database through it. A failure to open is logged and becomes a false or
 * empty result rather than an exception. queryAccounts returns rows newest first by their
 * autoincrement id. Raising the schema version drops and recreates the table, discarding stored
 * history.
 */
package com.cyrarex.mobile.login.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.data.UserDO;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库中保存历史登录账户，账户昵称唯一。
 * 只保存id、昵称和头像地址三个属性
 * 
 */
public class HistoryAccountDB {

	private static HistoryAccountDB sInstance;

	private static final String DB_NAME = "history_accounts.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "etao_account_history";

	/**
	 * Descending id puts the most recently inserted account first, which HistoryAccountsModule
	 * prefills as index 0.
	 */
	private static final String SQL_QUERY_ALL = "SELECT * FROM "
			+ TABLE_NAME + " ORDER BY id DESC";
	/**
	 * Both columns are NOT NULL and user_nick is UNIQUE, so inserting a nick that already exists
	 * or a null logo fails rather than adding a row.
	 */
	private static final String SQL_CREATE_TABLE = "CREATE TABLE "
			+ TABLE_NAME
			+ " (id integer primary key autoincrement, user_nick varchar(20) not null, user_logo varchar(200) not null, unique (user_nick));";

	private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;

	private SQLiteOpenHelper mSqLiteOpenHelper = new SQLiteOpenHelper(
			TaoApplication.context, DB_NAME, null, DB_VERSION) {

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards every stored account before recreating the empty table.
			db.execSQL(SQL_DROP_TABLE);
			db.execSQL(SQL_CREATE_TABLE);
		}
	};

	public static HistoryAccountDB getInstance() {
		if (sInstance == null) {
			sInstance = new HistoryAccountDB();
		}
		return sInstance;
	}

	private HistoryAccountDB() {

	}

	public boolean addAccount(String nick, String logoUrl) {
		boolean result = false;

		SQLiteDatabase database = null;
		try {
			database = mSqLiteOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			EtaoLog.e("HistoryAccountDB", "打开数据库失败");
		}

		if (database != null) {
			ContentValues cv = new ContentValues();
			cv.put("user_nick", nick);
			cv.put("user_logo", logoUrl);

			// SQLiteDatabase.insert returns -1 on a constraint conflict, so re-adding an existing
			// nick yields false and does not update its logo.
			long rowId = database.insert(TABLE_NAME, null, cv);
			EtaoLog.d("HistoryAccountDB", "成功插入记录：" + rowId);
			if (rowId > -1) {
				result = true;
			}
		}

		return result;
	}

	public boolean deleteAccount(String nick) {
		boolean result = false;
		SQLiteDatabase database = null;
		try {
			database = mSqLiteOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			EtaoLog.e("HistoryAccountDB", "打开数据库失败");
		}

		if (database != null) {
			// Matches the nick exactly through a bound argument. The result is true only if at
			// least one row was removed, so an unknown nick gives false.
			int count = database.delete(TABLE_NAME, "user_nick = ?",
					new String[] { nick });
			EtaoLog.d("HistoryAccountDB", "成功删除：" + count);
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	public List<UserDO> queryAccounts() {
		SQLiteDatabase database = null;
		try {
			database = mSqLiteOpenHelper.getReadableDatabase();
		} catch (Exception e) {
			EtaoLog.e("HistoryAccountDB", "打开数据库失败");
		}

		// Collections.emptyList is immutable; it is what callers get when the database cannot be
		// opened or holds no rows, so they must not add to it.
		List<UserDO> historyAccounts = Collections.emptyList();
		if (database != null) {
			Cursor cursor = database.rawQuery(SQL_QUERY_ALL, null);
			if (cursor.moveToFirst()) {
				// Presized from the cursor's row count since every row becomes one UserDO.
				historyAccounts = new ArrayList<UserDO>(cursor.getCount());

				do {
					int dbId = cursor.getInt(cursor
							.getColumnIndex("id"));
					String userNick = cursor.getString(cursor
							.getColumnIndex("user_nick"));
					String userLogo = cursor.getString(cursor
							.getColumnIndex("user_logo"));
					UserDO user = new UserDO();
					user.setDbId(dbId);
					user.setNick(userNick);
					user.setLogo(userLogo);
					historyAccounts.add(user);
				} while (cursor.moveToNext());
			}
			cursor.close();

		}
		return historyAccounts;
	}

}
