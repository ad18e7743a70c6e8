package com.taobao.wswitch.api.util;

import android.util.Log;

/**
 * The config center adapter's log, written to the Android log.
 */
public class LogUtil {

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
