/*
 * Abstract contract for a table helper: subclasses supply the table name, its create SQL, and
 * handling for database version upgrades.
 */
package com.cyrarex.mobile.common.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 基本数 操作基类
 *
 */
public abstract class BaseDBHelper {

    public abstract String getTableName();

    public abstract String getCreateTableSQL();

    public abstract void processVersionChange(SQLiteDatabase db, int oldVersion, int newVersion);
}
