/* Stand-in for the UMF framework's logger (outside SDK, logging): writes to the Android log. */
package com.alibaba.android.umf.logger;

import android.util.Log;

public class UMFLogger {
    private static final UMFLogger INSTANCE = new UMFLogger();

    public static UMFLogger get() {
        return INSTANCE;
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
