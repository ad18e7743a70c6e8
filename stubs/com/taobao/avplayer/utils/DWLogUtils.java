/* Stand-in for the video player SDK's log helper (outside SDK): writes to android.util.Log. */
package com.taobao.avplayer.utils;

import android.util.Log;

public class DWLogUtils {
    private static final String TAG = "DWLogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
