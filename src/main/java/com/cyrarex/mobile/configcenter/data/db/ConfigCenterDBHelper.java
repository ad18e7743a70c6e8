/*
 * Provides the base helper with the schema for one config_center table holding name, content and
 * date text columns. processVersionChange ignores the old and new version numbers.
 */
package com.cyrarex.mobile.configcenter.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.cyrarex.mobile.common.db.BaseDBHelper;

public class ConfigCenterDBHelper extends BaseDBHelper {
	/**
	 * Every data column is not null, so each insert must supply name, content and datestr; _id is
	 * assigned automatically.
	 */
	public static final String CREATE_CONFIG_CENTER_TALE_SQL = "create table config_center (_id integer primary key autoincrement, " +
    		"name text not null," +
    		"content text not null," +
    		"datestr text not null " +	
    		");";
	
	@Override
	public void processVersionChange(SQLiteDatabase mDb, int oldVersion,int nowVersion) {

	}

	@Override
	public String getCreateTableSQL() {
		return CREATE_CONFIG_CENTER_TALE_SQL;
	}

	@Override
	public String getTableName() {
		return "config_center";
	}

}
