package com.taobao.android.festival.utils;

import android.util.Log;

/**
 * Error reporting of the skin module (monitoring stand-in: logs the error).
 */
public class TrackUtils {
    public static final String MODULE = "festival";

    public enum ErrorType {
        READ_CACHE_ERROR, WRITE_CACHE_ERROR, CLEAR_CACHE_ERROR, DOWNLOAD_ERROR
    }

    public static class Monitor {
        public static void commitError(ErrorType type, String message) {
            Log.w(MODULE, "error " + type + ": " + message);
        }
    }
}
