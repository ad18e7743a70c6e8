package com.alibaba.android.aura.logger;

import android.util.Log;

/**
 * The AURA framework's log: each line names the class and the method it comes from.
 */
public final class AURALogger {
    private static final String TAG = "AURA";
    private static final AURALogger INSTANCE = new AURALogger();

    private AURALogger() {
    }

    public static AURALogger get() {
        return INSTANCE;
    }

    public void d(String tag, String method, String message) {
        Log.d(TAG, tag + "#" + method + ": " + message);
    }

    public void w(String tag, String method, String message) {
        Log.w(TAG, tag + "#" + method + ": " + message);
    }

    public void e(String tag, String method, String message) {
        Log.e(TAG, tag + "#" + method + ": " + message);
    }
}
