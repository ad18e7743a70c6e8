package com.taobao.android.weex_framework.util;

import android.util.Log;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * Log of the script engine, tagged with the page's id.
 */
public class MUSLog {
    public static final String TAG = "MUS";

    public static void e(MUSDKInstance instance, String msg, Throwable t) {
        Log.e(TAG, "[" + (instance == null ? "-" : instance.getInstanceId()) + "] " + msg, t);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
