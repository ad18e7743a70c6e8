/*
 * Builds AVFSDefaultDataBaseImpl instances. Overloads without a version use 1, the lowest version
 * SQLiteOpenHelper accepts. Overloads without a path let the helper resolve the bare name.
 */
package com.taobao.alivfsadapter;

public class AVFSDefaultDBFactory extends AVFSDBFactory {

    @Override
    public AVFSDataBase createDataBase(String dbName) throws Exception {
        return new AVFSDefaultDataBaseImpl(dbName, 1);
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, int version) throws Exception {
        return new AVFSDefaultDataBaseImpl(dbName, version);
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, String dbPath) throws Exception {
        return new AVFSDefaultDataBaseImpl(dbName, dbPath, 1);
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, String dbPath, int version) throws Exception {
        return new AVFSDefaultDataBaseImpl(dbName, dbPath, version);
    }
}
