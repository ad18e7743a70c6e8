/*
 * Opens one SQLite database file per identifier at schema version 1 and builds every greenDAO
 * table through DaoMaster the first time the file is created.
 */
package com.taobao.message.tree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taobao.message.tree.db.orm.DaoMaster;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseHelper extends DatabaseOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "messagebox";

    public DatabaseHelper(Context context, String identify) {
        // The suffix keeps each identifier in its own file, e.g. identify "a1" opens
        // messagebox_a1; null selects the default cursor factory.
        super(context, DB_NAME+"_"+identify, null, 1);
        Log.d(TAG, "MsgCenterDatabaseHelper init");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating tables for schema version 1");
        // false creates tables without IF NOT EXISTS, which holds because onCreate only runs on a
        // database with no schema yet.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade  oldVersion: " + oldVersion + " newVersion: " + newVersion);
        throw new RuntimeException("Stub!");
    }
}
