package org.tensorflow.contrib.tmall.sqlite;

/**
 * A query's rows as the database manager keeps them, by the handle it gave; handle 0 is a query
 * that failed, which has no rows.
 */
public class CursorImpl implements Cursor {

    private final long handle;
    private final android.database.Cursor cursor;

    public CursorImpl(long handle) {
        this.handle = handle;
        this.cursor = handle == 0 ? null : DbManager.getInstance().cursor(handle);
    }

    @Override
    public boolean moveToNext() {
        return cursor != null && cursor.moveToNext();
    }

    @Override
    public int getColumnCount() {
        return cursor == null ? 0 : cursor.getColumnCount();
    }

    @Override
    public String getColumnName(int index) {
        return cursor.getColumnName(index);
    }

    @Override
    public String getString(int index) {
        return cursor.getString(index);
    }

    @Override
    public long getLong(int index) {
        return cursor.getLong(index);
    }

    @Override
    public double getDouble(int index) {
        return cursor.getDouble(index);
    }

    @Override
    public void close() {
        if (cursor != null) {
            DbManager.getInstance().closeCursor(handle);
        }
    }
}
