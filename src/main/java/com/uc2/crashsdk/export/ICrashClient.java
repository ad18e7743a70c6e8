/*
 * Declares the callbacks a crash client implements and four integer event-type codes (0x01 to
 * 0x04); only onGetCallbackInfo and onBeforeUploadLog return values to the caller, and the other
 * four callbacks return nothing.
 */
package com.uc2.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    int EVENT_TYPE_LOG_GENERATED = 0x01;                               // Log已经生成，例如最新日志，native日志
    int EVENT_TYPE_CRASH_RESTARTING = 0x02;                            // Crash之后准备重启
    int EVENT_TYPE_ADD_CRASH_STATS = 0x03;                             // 增加Crash的统计信息
    int EVENT_TYPE_CLIENT_PROCESS_LOG_GENERATED = 0x04;                // 客户端进程信息生成

    /**
     * 某个事件回调
     */
    void onLogGenerated();

    /**
     * 某个事件回调 - 获取回调信息
     */
    String onGetCallbackInfo();

    /**
     * 某个事件回调
     */
    void onCrashRestarting();

    /**
     * 某个事件回调
     */
    void onAddCrashStats();

    /**
     * 上传日志之前回调
     */
    public File onBeforeUploadLog();

    /**
     * 某个事件回调
     */
    void onClientProcessLogGenerated();
}
