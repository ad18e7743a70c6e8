/*
 * Integer message codes for IPC between processes, plus a process name. ServerIpcCommonHandler
 * handles codes 101 to 105, 202 and 203, and ClientIpcCommonHandler handles 201.
 */
package com.alibaba.triver.ipc;

import com.android.alibaba.ip.runtime.IpChange;

public class TriverIpcConstants {
    public static transient volatile IpChange $ipChange;
    public static final int CLIENT_MSG_APP_MOVE_BACKGROUND = 101;
    public static final int CLIENT_MSG_APP_MOVE_FOREGROUND = 102;
    public static final int CLIENT_MSG_APP_OPEN_APP = 103;
    public static final int CLIENT_MSG_APP_ZCACHE = 104;

    /**
     * 预启动进程
     */
    public static final int CLIENT_MSG_APP_PRELAUNCH = 105;

    public static final int SERVER_MSG_RELEASE_PROCESS = 201;
    public static final int SERVER_MSG_RELEASE_PROXY = 202;
    public static final int SERVER_MSG_TMQ = 203;
    public static final int SERVER_MSG_DATA_PREFETCH = 204;
    public static final String BIZ_PROCESS = "triver_process";
}
