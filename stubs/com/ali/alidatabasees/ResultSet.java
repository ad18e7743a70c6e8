/* Stand-in for the embedded database library's ResultSet (outside SDK): the rows of a query, read one at a time by
 * column name; it closes itself after the last row. */
package com.ali.alidatabasees;

import android.database.Cursor;

public class ResultSet {
    private final Cursor cursor;

    ResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Moves to the next row; false (and closed) after the last. */
    public boolean next() {
        if (cursor.isClosed()) {
            return false;
        }
        if (cursor.moveToNext()) {
            return true;
        }
        cursor.close();
        return false;
    }

    public String getString(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public long getLong(String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public void close() {
        cursor.close();
    }
}
