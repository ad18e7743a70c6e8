/*
 * Stand-in for the umbrella business monitoring tracker (outside SDK, monitoring): the stability
 * points and process traces are only written to the debug log.
 */
package com.alibaba.android.umbrella.trace;

import android.util.Log;

import java.util.Map;

/**
 * Each method here only writes a debug log line and ignores the extensions, child business names
 * and timeouts, while the real tracker commits these points and traces to monitoring.
 */
public class UmbrellaTracker {
    private static final String TAG = "UmbrellaTracker";

    public static void commitSuccessStability(String featureType, String feature, String version,
                                              String mainBizName, String childBizName,
                                              Map<String, String> extension) {
        Log.d(TAG, "success " + featureType + " " + feature + " " + version + " " + mainBizName);
    }

    public static void commitFailureStability(String featureType, String feature, String version,
                                              String mainBizName, String childBizName,
                                              Map<String, String> extension, String errorCode,
                                              String errorMsg) {
        Log.d(TAG, "failure " + featureType + " " + feature + " " + version + " " + mainBizName
                + " " + errorCode + " " + errorMsg);
    }

    public static void traceProcessBegin(String process, String feature, String version,
                                         String mainBizName, String childBizName,
                                         Map<String, String> extension, String errorCode,
                                         String errorMsg, long timeout) {
        Log.d(TAG, "begin " + process + " " + feature);
    }

    public static void traceProcessEnd(String process, String feature, String version) {
        Log.d(TAG, "end " + process + " " + feature);
    }
}
