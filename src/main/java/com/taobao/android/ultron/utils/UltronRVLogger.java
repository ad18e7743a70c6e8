package com.taobao.android.ultron.utils;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.Map;

/**
 * Error lines of the ultron container with their context values, to the unified log.
 */
public class UltronRVLogger {
    public static void error(String tag, String message, Map<String, Object> args) {
        UnifyLog.e(tag, message, String.valueOf(args));
    }
}
