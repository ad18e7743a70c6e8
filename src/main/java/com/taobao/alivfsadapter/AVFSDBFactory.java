package com.taobao.alivfsadapter;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AVFSDBFactory {
    public static transient volatile IpChange $ipChange;

    /**
     * Every overload can throw any Exception, so each caller must handle a failed creation.
     */
    public abstract AVFSDataBase createDataBase(String str) throws Exception;

    public abstract AVFSDataBase createDataBase(String str, int i) throws Exception;

    public abstract AVFSDataBase createDataBase(String str, String str2) throws Exception;

    public abstract AVFSDataBase createDataBase(String str, String str2, int i) throws Exception;
}
