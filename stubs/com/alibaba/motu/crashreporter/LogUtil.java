/* Stand-in for the crash reporter's log helper (outside SDK, logging): writes to the android log. */
package com.alibaba.motu.crashreporter;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MotuCrashReporter";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
