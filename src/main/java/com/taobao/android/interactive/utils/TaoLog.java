package com.taobao.android.interactive.utils;

import android.util.Log;

/**
 * Info logging for the interactive pages.
 */
public class TaoLog {

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
