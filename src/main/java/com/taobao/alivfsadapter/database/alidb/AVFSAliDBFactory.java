/*
 * Builds every database as an AliDatabaseESImpl, passing the name, the optional path and the
 * optional mode straight to its constructor. Overloads without a mode supply mode 1.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBFactory;
import com.taobao.alivfsadapter.AVFSDataBase;
import com.taobao.alivfsadapter.database.alidatabase.AliDatabaseESImpl;

public class AVFSAliDBFactory extends AVFSDBFactory {

    @Override
    public AVFSDataBase createDataBase(String dbName) throws Exception {
        // Same result as createDataBase(dbName, 1).
        AliDatabaseESImpl aliDatabase = new AliDatabaseESImpl(dbName, 1);
        return aliDatabase;
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, int mode) throws Exception {
        return new AliDatabaseESImpl(dbName, mode);
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, String path) throws Exception {
        // Same result as createDataBase(dbName, path, 1), so both overloads without a mode share
        // one default.
        AliDatabaseESImpl aliDatabase = new AliDatabaseESImpl(dbName, path, 1);
        return aliDatabase;
    }

    @Override
    public AVFSDataBase createDataBase(String dbName, String path, int mode) throws Exception {
        return new AliDatabaseESImpl(dbName, path, mode);
    }
}
