package com.alibaba.analytics.utils;

import android.util.Log;

/**
 * Log output of the analytics code, on android.util.Log. The extra arguments are key/value pairs
 * appended to the message.
 */
public class Logger {

    private static final String TAG = "Analytics";

    public static void e(String tag, Throwable e, Object... kvs) {
        Log.e(TAG, buildMessage(tag, kvs), e);
    }

    private static String buildMessage(String tag, Object... kvs) {
        StringBuilder builder = new StringBuilder();
        if (tag != null) {
            builder.append('[').append(tag).append(']');
        }
        if (kvs != null) {
            for (int i = 0; i < kvs.length; i += 2) {
                builder.append(' ').append(kvs[i]);
                if (i + 1 < kvs.length) {
                    builder.append('=').append(kvs[i + 1]);
                }
            }
        }
        return builder.toString();
    }
}
