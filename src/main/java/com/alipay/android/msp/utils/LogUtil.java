package com.alipay.android.msp.utils;

import android.util.Log;

/**
 * Log of the cashier code, on android.util.Log. record levels: 1 verbose, 2 debug, 4 error, any
 * other info.
 */
public class LogUtil {

    private static final String TAG = "msp";

    public static void record(int level, String tag, String msg) {
        String text = tag + " " + msg;
        switch (level) {
            case 1:
                Log.v(TAG, text);
                break;
            case 2:
                Log.d(TAG, text);
                break;
            case 4:
                Log.e(TAG, text);
                break;
            default:
                Log.i(TAG, text);
                break;
        }
    }

    public static void printExceptionStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
