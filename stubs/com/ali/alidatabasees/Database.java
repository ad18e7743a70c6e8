/* Stand-in for the embedded database library's Database (outside SDK): one database file, opened (created when
 * missing) through Android's SQLite; statements run on it. */
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Database {
    private final SQLiteDatabase db;

    private Database(SQLiteDatabase db) {
        this.db = db;
    }

    /** The opened database, or null when the file cannot be opened. */
    public static Database openDatabase(DBConfig config) {
        try {
            return new Database(SQLiteDatabase.openOrCreateDatabase(config.getPath(), null));
        } catch (RuntimeException e) {
            Log.e("Database", "open " + config.getPath() + " failed", e);
            return null;
        }
    }

    /** A statement that changes the database (DDL, insert, replace, delete). */
    public CallableStatement createStatement(String sql) {
        return new CallableStatement(db, sql);
    }

    /** A query. */
    public PreparedStatement prepareStatement(String sql) {
        return new PreparedStatement(db, sql);
    }

    public void close() {
        db.close();
    }
}
