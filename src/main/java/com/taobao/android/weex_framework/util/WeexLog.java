package com.taobao.android.weex_framework.util;

import android.util.Log;

/**
 * Structured log of a page: i(...) starts an entry, more fields may be added, done() writes it.
 */
public class WeexLog {
    public static final String TAG = "WeexLog";

    public static Entry i(int instanceId, String event, String message) {
        return new Entry(instanceId, event, message);
    }

    public static class Entry {
        private final StringBuilder text;

        Entry(int instanceId, String event, String message) {
            text = new StringBuilder().append('[').append(instanceId).append("] ").append(event).append(": ").append(message);
        }

        public Entry append(String key, Object value) {
            text.append(", ").append(key).append('=').append(value);
            return this;
        }

        public void done() {
            Log.i(TAG, text.toString());
        }
    }
}
