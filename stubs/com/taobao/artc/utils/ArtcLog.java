/* Stand-in for the real-time call SDK's logger (outside SDK, a device): writes to logcat. */
package com.taobao.artc.utils;

import android.util.Log;

public class ArtcLog {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
