/* Stand-in for the embedded database library's PreparedStatement (outside SDK): a query. */
package com.ali.alidatabasees;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PreparedStatement {
    private final SQLiteDatabase db;
    private final String sql;

    PreparedStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** The rows, or null when the query failed. */
    public ResultSet executeQuery() {
        try {
            return new ResultSet(db.rawQuery(sql, null));
        } catch (SQLException e) {
            Log.e("Database", "query failed: " + sql, e);
            return null;
        }
    }
}
