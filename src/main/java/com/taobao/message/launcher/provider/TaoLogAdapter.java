/*
 * Maps each MessageLog level number to the matching android.util.Log call, passing msg through
 * String.valueOf so a null message is written as "null".
 */
package com.taobao.message.launcher.provider;

import android.util.Log;

import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.util.MessageLog;

/**
 * Writes the SDK's log lines to the Android log, taking MessageLog's level numbers.
 */
public class TaoLogAdapter implements LogProvider {

    @Override
    public void log(int level, String tag, String msg) {
        switch (level) {
            case MessageLog.LOG_LEVEL_VERBOSE:
                Log.v(tag, String.valueOf(msg));
                break;
            case MessageLog.LOG_LEVEL_INFO:
                Log.i(tag, String.valueOf(msg));
                break;
            case MessageLog.LOG_LEVEL_DEBUG:
                Log.d(tag, String.valueOf(msg));
                break;
            case MessageLog.LOG_LEVEL_WARNING:
                Log.w(tag, String.valueOf(msg));
                break;
            // Any level not listed above, an error level or an unknown number alike, is written at
            // error level.
            default:
                Log.e(tag, String.valueOf(msg));
                break;
        }
    }
}
