package com.taobao.android.behavix.safe;

import android.util.Log;

import com.alibaba.android.umbrella.link.export.UMUserData;

/**
 * Error monitoring of the behaviour kit (monitoring stand-in: errors are written to the log only).
 */
public class BehaviXMonitor {
    public static final String TAG = "BehaviXMonitor";

    public static void recordThrowable(String point, String bizName, String extra, Throwable e) {
        Log.e(TAG, point + " [" + bizName + "] " + extra, e);
    }

    public static void recordCommonError(String point, String methodName, String extra, String errorCode, String errorMsg) {
        Log.e(TAG, point + " " + methodName + " " + errorCode + ": " + errorMsg + (extra == null ? "" : " " + extra));
    }

    public static void logError(String scene, String point, String errorCode, String errorMsg, UMUserData userData) {
        Log.e(TAG, point + " [" + scene + "] " + errorCode + ": " + errorMsg
                + (userData == null ? "" : " " + userData.getArgs()));
    }

    /**
     * Whether a model error only says that the compute engine is switched off or missing (not worth recording).
     */
    public static boolean isWalleModelDegrade(String errorMsg) {
        return errorMsg != null && (errorMsg.contains("degrade") || errorMsg.contains("not available"));
    }
}
