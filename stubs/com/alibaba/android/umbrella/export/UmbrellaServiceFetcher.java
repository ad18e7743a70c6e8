/*
 * Stand-in for the umbrella service fetcher (outside SDK, monitoring): hands out a log service that
 * writes to the debug log only.
 */
package com.alibaba.android.umbrella.export;

import android.util.Log;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;

import java.util.Map;

/**
 * The shared service here only writes a debug log line per call and drops the args, user data and
 * extras, where the real monitoring service reports them.
 */
public class UmbrellaServiceFetcher {
    private static final String TAG = "Umbrella";

    private static final UMLinkLogInterface LOG_ONLY = new UMLinkLogInterface() {
        @Override
        public void logError(String bizName, String token, String featureType, Map<String, String> args,
                             String errorCode, String errorMsg, Object userData, Object extra) {
            Log.d(TAG, "error " + bizName + " " + featureType + " " + errorCode + " " + errorMsg);
        }

        @Override
        public void commitFailure(String featureType, String feature, String version, String mainBizName,
                                  String childBizName, Map<String, String> args, String errorCode,
                                  String errorMsg) {
            Log.d(TAG, "failure " + featureType + " " + feature + " " + errorCode + " " + errorMsg);
        }

        @Override
        public void logMtopResponse(String bizName, String bizCode, String token, Object response,
                                    String request, Map<String, String> args, Object userData) {
            Log.d(TAG, "mtop " + bizName + " " + bizCode);
        }
    };

    public static UMLinkLogInterface getUmbrella() {
        return LOG_ONLY;
    }
}
