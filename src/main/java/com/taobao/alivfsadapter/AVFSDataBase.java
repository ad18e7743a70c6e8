package com.taobao.alivfsadapter;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AVFSDataBase {
    public static transient volatile IpChange $ipChange;

    /**
     * Neither constructor keeps its arguments; a subclass must store any state it needs.
     */
    public AVFSDataBase(String str, int i) {
    }

    public AVFSDataBase(String str, String str2, int i) {
    }

    public abstract int close();

    public abstract AVFSDBCursor execQuery(String str) throws Exception;

    public abstract AVFSDBCursor execQuery(String str, Object[] objArr) throws Exception;

    /**
     * The callback forms declare no checked exception and report their result through onExecDone.
     * The boolean forms return it and may throw.
     */
    public abstract void execUpdate(String str, IExecCallback iExecCallback);

    public abstract void execUpdate(String str, Object[] objArr, IExecCallback iExecCallback);

    public abstract boolean execUpdate(String str) throws Exception;

    public abstract boolean execUpdate(String str, Object[] objArr) throws Exception;

    public interface IExecCallback {
        void onExecDone(boolean z);
    }
}
