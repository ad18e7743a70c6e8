package com.cyrarex.mobile.msgcenter.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.cyrarex.mobile.common.db.BaseDBHelper;

/**
 * Message center's table in the shared database (MyDbHelper creates it by reflection): one row per
 * top category, with the same columns as MsgCenterData's own store.
 */
public class MsgCenterDataHelper extends BaseDBHelper {
	public static final String TABLE_NAME = "msg_center";
	public static final String CREATE_MSG_CENTER_TABLE_SQL = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, " +
			"topCategoryId text not null," +
			"title text," +
			"unReadCount integer," +
			"time text," +
			"picUrl text," +
			"accept integer," +
			"userSwitch integer," +
			"tips text," +
			"content text," +
			"position integer" +
			");";

	@Override
	public void processVersionChange(SQLiteDatabase mDb, int oldVersion, int nowVersion) {

	}

	@Override
	public String getCreateTableSQL() {
		return CREATE_MSG_CENTER_TABLE_SQL;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
