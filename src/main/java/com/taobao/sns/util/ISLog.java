package com.taobao.sns.util;

import android.util.Log;

/**
 * Log helper of the older screens.
 */
public class ISLog {
    private static final String TAG = "ISLog";

    public static void printThrowable(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, throwable.getMessage(), throwable);
        }
    }
}
