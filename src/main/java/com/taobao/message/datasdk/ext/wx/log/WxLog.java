/*
 * Forwards each call to MessageLog as a thin static facade. The Throwable overloads append the
 * stack trace text after a space, so one record holds both the message and the trace.
 */
package com.taobao.message.datasdk.ext.wx.log;

import com.taobao.message.kit.util.MessageLog;

/**
 * Log of the old IM channel code; everything goes to MessageLog.
 */
public class WxLog {

    /**
     * Verbose has no level of its own here and goes to debug, the same as d.
     */
    public static void v(String tag, String msg) {
        MessageLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        MessageLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        MessageLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        MessageLog.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        MessageLog.w(tag, msg + " " + android.util.Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String msg) {
        MessageLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        MessageLog.e(tag, msg + " " + android.util.Log.getStackTraceString(throwable));
    }
}
