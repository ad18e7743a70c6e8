/* Stand-in for the storage SDK's own database engine (outside SDK, a native engine): the database is Android's
   SQLite through the first commit's default implementation; the open mode is not used, and the callback forms
   run at once and report their result. */
package com.taobao.alivfsadapter.database.alidatabase;

import com.taobao.alivfsadapter.AVFSDefaultDataBaseImpl;

public class AliDatabaseESImpl extends AVFSDefaultDataBaseImpl {

    private static final int VERSION = 1;

    public AliDatabaseESImpl(String dbName, int mode) {
        super(dbName, VERSION);
    }

    public AliDatabaseESImpl(String dbName, String dbPath, int mode) {
        super(dbName, dbPath, VERSION);
    }

    @Override
    public void execUpdate(String sql, IExecCallback exec) {
        execUpdate(sql, new Object[0], exec);
    }

    @Override
    public void execUpdate(String sql, Object[] args, IExecCallback exec) {
        boolean done;
        try {
            done = execUpdate(sql, args);
        } catch (Exception e) {
            done = false;
        }
        if (exec != null) {
            exec.onExecDone(done);
        }
    }
}
