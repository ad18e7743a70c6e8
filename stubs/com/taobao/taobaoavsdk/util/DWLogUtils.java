/* Stand-in for the media SDK's log helper (outside SDK): writes to android.util.Log. */
package com.taobao.taobaoavsdk.util;

import android.util.Log;

public class DWLogUtils {
    private static final String TAG = "AVSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs through Android's log; the caller's own log adapter is not needed for that. */
    public static void e(Object tlogAdapter, String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
