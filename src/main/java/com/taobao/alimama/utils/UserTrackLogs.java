package com.taobao.alimama.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Ad tracking logs. The user-track upload is not part of this build: each event goes to the log only.
 */
public class UserTrackLogs {

    private static final String TAG = "Munion.UserTrack";

    public static void trackAdLog(String event, String... args) {
        log("ad", event, args);
    }

    public static void trackCustomLog(String event, String... args) {
        log("custom", event, args);
    }

    public static void trackDebugLog(String event, String... args) {
        log("debug", event, args);
    }

    public static void trackLog(int eventId, String arg) {
        log("log", String.valueOf(eventId), arg);
    }

    public static void trackClick(int eventId, String arg, String... args) {
        log("click " + eventId, arg, args);
    }

    private static void log(String kind, String event, String... args) {
        Log.d(TAG, kind + " " + event + (args == null ? "" : " " + TextUtils.join(",", args)));
    }
}
