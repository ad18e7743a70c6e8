/*
 * Declares a database handle whose queries return an AVFSDBCursor and whose updates either throw
 * an Exception and return a boolean, or report their outcome through an IExecCallback.
 */
package com.taobao.alivfsadapter;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AVFSDataBase {
    public static transient volatile IpChange $ipChange;

    /**
     * Both constructors ignore their arguments, and nothing is stored at this level.
     */
    public AVFSDataBase(String dbName, int version) {
    }

    public AVFSDataBase(String dbName, String dbPath, int version) {
    }

    public abstract int close();

    public abstract AVFSDBCursor execQuery(String sql) throws Exception;

    public abstract AVFSDBCursor execQuery(String sql, Object[] args) throws Exception;

    public abstract void execUpdate(String sql, IExecCallback iExecCallback);

    public abstract void execUpdate(String sql, Object[] args, IExecCallback iExecCallback);

    public abstract boolean execUpdate(String sql) throws Exception;

    public abstract boolean execUpdate(String sql, Object[] args) throws Exception;

    public interface IExecCallback {
        void onExecDone(boolean success);
    }
}
