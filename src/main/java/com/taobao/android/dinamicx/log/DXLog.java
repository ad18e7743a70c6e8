/*
 * Static helpers that write debug and error lines to the platform log under one shared tag, with
 * the caller's tag put in front of the message.
 */
package com.taobao.android.dinamicx.log;

import android.util.Log;

/**
 * 模板引擎日志.
 */
public class DXLog {

    private static final String TAG = "DinamicX";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
