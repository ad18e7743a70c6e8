/*
 * A debug flag getter and setter, plus a setter for the log server address.
 */
package com.taobao.android.jarviswe.config;

/**
 * Jarvis 的调试开关与日志服务地址.
 */
public interface IDebugConfig {

    boolean isDebug();

    void setIsDebug(boolean isDebug);

    void setLogServerUrl(String logServerUrl);
}
