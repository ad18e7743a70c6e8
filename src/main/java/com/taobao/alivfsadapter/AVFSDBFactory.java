/*
 * Declares the factory that opens an AVFSDataBase by name, optionally with a path and an int
 * argument, where every variant may throw a checked Exception.
 */
package com.taobao.alivfsadapter;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AVFSDBFactory {
    public static transient volatile IpChange $ipChange;

    public abstract AVFSDataBase createDataBase(String dbName) throws Exception;

    public abstract AVFSDataBase createDataBase(String dbName, int i) throws Exception;

    public abstract AVFSDataBase createDataBase(String dbName, String dbPath) throws Exception;

    public abstract AVFSDataBase createDataBase(String dbName, String dbPath, int i) throws Exception;
}
