/*
 * Builds debug log lines for web console messages and WindVane calls; a null argument yields only
 * the bracketed tag.
 */
package com.alibaba.poplayer.utils;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.webkit.ConsoleMessage;

/**
 * 调试日志的格式：web 页面的 console 输出，以及被监控的 WindVane 插件调用（调用时 result 为 null，回调时为返回数据）。
 */
public class ConsoleLogger {

    private ConsoleLogger() {
    }

    public static String encodeWebConsoleLogInfo(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return "[console]";
        }
        return String.format("[console][%s] %s (%s:%s)", consoleMessage.messageLevel(), consoleMessage.message(),
                consoleMessage.sourceId(), consoleMessage.lineNumber());
    }

    public static String encodeWindvaneInfo(WVCallMethodContext context, String result) {
        if (context == null) {
            return "[windvane]";
        }
        // A null result marks the call itself, so its params are printed; otherwise the returned
        // data is printed.
        if (result == null) {
            return String.format("[windvane][call] %s.%s params=%s", context.objectName, context.methodName, context.params);
        }
        return String.format("[windvane][result] %s.%s result=%s", context.objectName, context.methodName, result);
    }
}
