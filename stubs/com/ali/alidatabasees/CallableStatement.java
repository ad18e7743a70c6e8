/* Stand-in for the embedded database library's CallableStatement (outside SDK): a statement that changes the
 * database. */
package com.ali.alidatabasees;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CallableStatement {
    private final SQLiteDatabase db;
    private final String sql;

    CallableStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** Runs the statement; a result (true) on success, null when it failed. */
    public Object executeUpdate() {
        try {
            db.execSQL(sql);
            return Boolean.TRUE;
        } catch (SQLException e) {
            Log.e("Database", "update failed: " + sql, e);
            return null;
        }
    }
}
