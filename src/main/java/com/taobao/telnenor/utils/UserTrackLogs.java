package com.taobao.telnenor.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Custom tracking events. The user-track upload is not part of this build: each event goes to the log only.
 */
public class UserTrackLogs {

    private static final String TAG = "UserTrackLogs";

    public static void trackCustomLog(String event, String... args) {
        Log.d(TAG, event + (args == null ? "" : " " + TextUtils.join(",", args)));
    }
}
