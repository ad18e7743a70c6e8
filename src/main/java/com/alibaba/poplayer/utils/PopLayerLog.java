package com.alibaba.poplayer.utils;

import android.util.Log;

/**
 * PopLayer's log: info lines take a format with arguments (String.format), or a tag and words to
 * join when the first string has no format; errors and caught
 * exceptions go to the error level with their stack trace.
 */
public class PopLayerLog {

    public static final String TAG = "PopLayer";

    public static void Logi(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void dealException(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        if (format.indexOf('%') < 0) {
            // A tag followed by the message: the words are joined.
            StringBuilder builder = new StringBuilder(format);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
