package com.taobao.android.upp.syncconfig.utils;

import android.util.Log;

/**
 * Logs of the plan config sync.
 */
public class UppDebugUtils {

    public static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Debug events are logged; nothing is uploaded.
     */
    public static void commitEvent(String event, String detail) {
        Log.d("UppDebug", event + " " + detail);
    }

    /**
     * The test platform is not reached from here.
     */
    public static void uploadConfigContentToTestPlatform() {
    }
}
