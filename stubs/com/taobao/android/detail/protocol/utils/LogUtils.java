/* Stand-in for the detail SDK's log helper (outside SDK): writes to android.util.Log. */
package com.taobao.android.detail.protocol.utils;

import android.util.Log;

public class LogUtils {

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        Log.w("LogUtils", t);
    }
}
