package com.telnenor.union.util;

import android.util.Log;

/**
 * Logcat logging of the union module; prints only while logable is on.
 */
public class DeepLog {
    private static final String DEFAULT_TAG = "DeepLog";

    public static boolean logable = false;

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (logable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void message(String tag, String msg) {
        if (logable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
