/* Stand-in for the on-device compute SDK's database (outside SDK): the SDK's own SQLite file, opened through
   Android's SQLite in the application's database folder. */
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;
import android.content.Context;

import com.tmall.android.dai.internal.SdkContext;

public class SQLiteDatabase {

    private static final String DB_NAME = "dai_walle.db";
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase() {
        Context context = SdkContext.getInstance().getContext();
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** Row id of the new row, or -1 on failure (a missing table, say). */
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Rows changed, or -1 on failure. */
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        try {
            return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        } catch (Exception e) {
            return -1;
        }
    }
}
