/* Stand-in for the IM base library's monitoring (outside SDK, monitoring): nothing is reported;
 * the points are written to android.util.Log. */
package com.alibaba.wxlib.util;

import android.util.Log;

/**
 * Each point becomes one debug log line under one tag; alarmCommitFailWithNetStatus writes the
 * same line as the four-argument alarmCommitFail, with no network state.
 */
public class AppMonitorWrapper {

    private static final String TAG = "AppMonitorWrapper";

    public static void alarmCommitSuccess(String module, String point) {
        Log.d(TAG, "success " + module + "/" + point);
    }

    public static void alarmCommitSuccess(String module, String point, String arg) {
        Log.d(TAG, "success " + module + "/" + point + " " + arg);
    }

    public static void alarmCommitFail(String module, String point, String errorCode, String errorMsg) {
        Log.d(TAG, "fail " + module + "/" + point + " " + errorCode + " " + errorMsg);
    }

    public static void alarmCommitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        Log.d(TAG, "fail " + module + "/" + point + " " + arg + " " + errorCode + " " + errorMsg);
    }

    public static void alarmCommitFailWithNetStatus(String module, String point, String errorCode, String errorMsg) {
        Log.d(TAG, "fail " + module + "/" + point + " " + errorCode + " " + errorMsg);
    }

    public static void counterCommit(String module, String point, double value) {
        Log.d(TAG, "count " + module + "/" + point + " " + value);
    }

    public static void counterCommit(String module, String point, String arg, double value) {
        Log.d(TAG, "count " + module + "/" + point + " " + arg + " " + value);
    }
}
