/*
 * Adapts an Android Cursor from a query to the AVFSDBCursor interface, forwarding each call to the
 * Cursor method of the same name; getBytes uses getBlob. Overloads that take a column name first
 * turn it into an index with getColumnIndex. mCursor must be set before any call, as
 * AVFSDefaultDataBaseImpl.execQuery does right after construction.
 */
package com.taobao.alivfsadapter;

import android.database.Cursor;

/**
 * 默认的sqlite游标实现
 */
public class AVFSDefaultDBCursorImpl extends AVFSDBCursor {

    /**
     * 执行query之后返回的游标
     */
    public Cursor mCursor;

    @Override
    public void close() {
        // Releases the underlying cursor; no other method of this wrapper can be used afterwards.
        mCursor.close();
    }

    @Override
    public boolean next() {
        // A fresh Cursor sits before the first row, so the first call moves to row 0; the result
        // is false once past the last row, which ends a while (next()) loop.
        return mCursor.moveToNext();
    }

    @Override
    public int getInt(int columnIndex) {
        return mCursor.getInt(columnIndex);
    }

    @Override
    public int getInt(String columnName) {
        // A name not in the result gives index -1, which is passed to getInt as is; the other
        // name-based getters behave the same way.
        return mCursor.getInt(mCursor.getColumnIndex(columnName));
    }

    @Override
    public long getLong(int columnIndex) {
        return mCursor.getLong(columnIndex);
    }

    @Override
    public long getLong(String columnName) {
        return mCursor.getLong(mCursor.getColumnIndex(columnName));
    }

    @Override
    public double getDouble(int columnIndex) {
        return mCursor.getDouble(columnIndex);
    }

    @Override
    public double getDouble(String columnName) {
        return mCursor.getDouble(mCursor.getColumnIndex(columnName));
    }

    @Override
    public String getString(int columnIndex) {
        return mCursor.getString(columnIndex);
    }

    @Override
    public String getString(String columnName) {
        return mCursor.getString(mCursor.getColumnIndex(columnName));
    }

    @Override
    public byte[] getBytes(int columnIndex) {
        return mCursor.getBlob(columnIndex);
    }

    @Override
    public byte[] getBytes(String columnName) {
        return mCursor.getBlob(mCursor.getColumnIndex(columnName));
    }

    @Override
    public int getType(int columnIndex) {
        // Returns the Cursor.FIELD_TYPE_* constant unchanged.
        return mCursor.getType(columnIndex);
    }

    @Override
    public int getType(String columnName) {
        return mCursor.getType(mCursor.getColumnIndex(columnName));
    }

    @Override
    public int getColumnIndex(String columnName) {
        return mCursor.getColumnIndex(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return mCursor.getColumnName(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return mCursor.getColumnCount();
    }

}
