/*
 * Keeps the monitoring call shapes of the wx module, but writes each call to MessageLog at debug
 * level under tag AppMonitorWrapper. Module and point are joined as module/point.
 */
package com.taobao.message.datasdk.ext.wx.utils;

import com.taobao.message.kit.util.MessageLog;

/**
 * Monitoring points of the wx module. Stand-in for the monitoring upload: each point is only logged.
 */
public class AppMonitorWrapper {

    private static final String TAG = "AppMonitorWrapper";

    public static void alarmCommitSuccess(String module, String point) {
        MessageLog.d(TAG, "alarm success " + module + "/" + point);
    }

    public static void alarmCommitSuccess(String module, String point, String arg) {
        MessageLog.d(TAG, "alarm success " + module + "/" + point + " " + arg);
    }

    /**
     * The arg, code and message follow the point, separated by spaces; for example, chat, upload,
     * 500 and timeout log as chat/upload 500 timeout.
     */
    public static void alarmCommitFail(String module, String point, String errorCode, String errorMsg) {
        MessageLog.d(TAG, "alarm fail " + module + "/" + point + " " + errorCode + " " + errorMsg);
    }

    public static void alarmCommitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        MessageLog.d(TAG, "alarm fail " + module + "/" + point + " " + arg + " " + errorCode + " " + errorMsg);
    }

    public static void counterCommit(String module, String point, double value) {
        MessageLog.d(TAG, "counter " + module + "/" + point + " " + value);
    }

    public static void counterCommit(String module, String point, String arg, double value) {
        MessageLog.d(TAG, "counter " + module + "/" + point + " " + arg + " " + value);
    }

    /**
     * Only module and point reach the log; the dimension and measure arrays are accepted and
     * dropped.
     */
    public static void statCommit(String module, String point, String[] dimensionNames, String[] dimensionValues,
                                  String[] measureNames, String[] measureValues) {
        MessageLog.d(TAG, "stat " + module + "/" + point);
    }
}
