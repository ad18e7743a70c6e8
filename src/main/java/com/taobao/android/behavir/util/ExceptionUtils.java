package com.taobao.android.behavir.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Error reporting of the behaviour engine (monitoring stand-in: errors go to the log).
 */
public class ExceptionUtils {
    public static final String TAG = "BehaviR";

    public static void catchException(String pos, Throwable e) {
        Log.e(TAG, pos, e);
    }

    public static void catchException(String pos, String msg, Throwable e) {
        Log.e(TAG, pos + ": " + msg, e);
    }

    public static void catchErrorToUm(String pos, String errorCode, String errorMsg) {
        Log.e(TAG, pos + " " + errorCode + ": " + errorMsg);
    }

    public static void catchErrorToUm(String pos, String errorCode, String errorMsg, Map<String, Object> args) {
        Log.e(TAG, pos + " " + errorCode + ": " + errorMsg + " " + args);
    }

    public static void catchErrorToUm(String pos, JSONObject args) {
        Log.e(TAG, pos + " " + (args == null ? "" : args.toJSONString()));
    }
}
