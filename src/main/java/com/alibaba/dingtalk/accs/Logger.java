package com.alibaba.dingtalk.accs;

/**
 * Where the push bridge writes its log lines (BridgeLogger.setLogger); by level.
 */
public interface Logger {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
