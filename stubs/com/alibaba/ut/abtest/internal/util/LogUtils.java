/* Stand-in for the A/B test SDK's log helper (outside SDK): writes to android.util.Log. */
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "UTABTest";

    public static void logW(String tag, String message, Throwable throwable) {
        Log.w(TAG, "[" + tag + "] " + message, throwable);
    }

    public static void logE(String tag, String message, Throwable throwable) {
        Log.e(TAG, "[" + tag + "] " + message, throwable);
    }
}
