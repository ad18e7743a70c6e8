/* Stand-in for the safe-pay log helper (outside SDK): writes to android.util.Log; nothing is
 * uploaded. */
package com.alipay.android.app.safepaylog.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SafePay";

    public static void printExceptionStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
