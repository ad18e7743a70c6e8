/* Stand-in for the mini-app canvas engine's log (outside SDK; a canvas is a rendering engine, plain stand-in): writes to the Android log. */
package com.alibaba.mobile.tinycanvas.util;

import android.util.Log;

public class TinyLogUtils {
    private static final String TAG = "TinyCanvas";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
