/*
 * 日志封装：isPrintLog 为 false 时 v、d、i 不输出，w 和 e 始终输出。
 */
package com.cyrarex.mobile.common.util;

import android.util.Log;

/**
 * 日志输出，isPrintLog 关闭时 d/v/i 不打印
 */
public class EtaoLog {

    /**
     * Public and not final, so any code can switch the verbose, debug and info output at run time.
     */
    public static boolean isPrintLog = true;

    public static boolean getLogStatus() {
        return isPrintLog;
    }

    public static void v(String tag, String msg) {
        if (isPrintLog) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d("EtaoLog", msg);
    }

    public static void d(String tag, String msg) {
        if (isPrintLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isPrintLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, String detail) {
        // Message and detail are joined with one space; a null part appears as "null".
        Log.e(tag, msg + " " + detail);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
