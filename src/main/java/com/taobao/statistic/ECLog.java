package com.taobao.statistic;

import android.util.Log;

/**
 * Log of the statistics engine: writes to android.util.Log while the switch is on; debug-level lines
 * (v, i) only in debug mode.
 */
public class ECLog {

    private static volatile boolean sLogSwitch;
    private static volatile boolean sDebug;

    public static void setLogSwitch(boolean on) {
        sLogSwitch = on;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void v(String tag, String msg) {
        if (sLogSwitch && sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLogSwitch && sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLogSwitch) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogSwitch) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
