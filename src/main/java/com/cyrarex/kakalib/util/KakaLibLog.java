/*
 * Wraps android.util.Log so debug and info lines print only while isPrintLog is set, while errors
 * always print.
 */
package com.cyrarex.kakalib.util;

import android.util.Log;

/**
 * 扫码库日志
 */
public class KakaLibLog {

    /**
     * Starts true; KaKaLibConfig.sdkGlobalInit turns it off for apps that are not debuggable.
     */
    public static boolean isPrintLog = true;

    public static void Logd(String tag, String msg) {
        if (isPrintLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void Logi(String tag, String msg) {
        if (isPrintLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
