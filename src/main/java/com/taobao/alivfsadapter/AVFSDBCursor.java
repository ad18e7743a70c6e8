/*
 * Declares the row cursor that AVFSDataBase.execQuery returns. A caller moves through rows with
 * next and reads the current row's columns either by index or by name, with getColumnIndex and
 * getColumnName mapping between the two, and releases the cursor with close.
 */
package com.taobao.alivfsadapter;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AVFSDBCursor {
    public static transient volatile IpChange $ipChange;

    public abstract void close();

    public abstract byte[] getBytes(int i);

    public abstract byte[] getBytes(String columnName);

    public abstract int getColumnCount();

    public abstract int getColumnIndex(String columnName);

    public abstract String getColumnName(int i);

    public abstract double getDouble(int i);

    public abstract double getDouble(String columnName);

    public abstract int getInt(int i);

    public abstract int getInt(String columnName);

    public abstract long getLong(int i);

    public abstract long getLong(String columnName);

    public abstract String getString(int i);

    public abstract String getString(String columnName);

    public abstract int getType(int i);

    public abstract int getType(String columnName);

    public abstract boolean next();
}
