/* Stand-in for the weex engine's log (outside SDK, rendering engine): writes to the Android log. */
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
