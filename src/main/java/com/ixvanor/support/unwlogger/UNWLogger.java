package com.ixvanor.support.unwlogger;

import android.util.Log;

/**
 * Logger of one module. Records are printed to logcat while UNWLoggerManager's local output is
 * on and their level reaches the manager's level; nothing is uploaded.
 */
public class UNWLogger {
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_ERROR = 2;

    private final String mModule;

    public UNWLogger(String module) {
        mModule = module;
    }

    public String getModule() {
        return mModule;
    }

    public void debug(String tag, String msg) {
        print(LEVEL_DEBUG, tag + ": " + msg);
    }

    public void debug(LogContent content) {
        print(LEVEL_DEBUG, String.valueOf(content));
    }

    public void info(LogContent content) {
        print(LEVEL_INFO, String.valueOf(content));
    }

    /**
     * Success records are logged at info level.
     */
    public void succeed(SuccessContent content) {
        info(content);
    }

    public void error(ErrorContent content) {
        print(LEVEL_ERROR, String.valueOf(content));
    }

    private void print(int level, String text) {
        UNWLoggerManager manager = UNWLoggerManager.getInstance();
        if (!manager.isLocalEnable() || level < manager.getLevel()) {
            return;
        }
        String tag = "UNWLogger." + mModule;
        if (level >= LEVEL_ERROR) {
            Log.e(tag, text);
        } else if (level == LEVEL_INFO) {
            Log.i(tag, text);
        } else {
            Log.d(tag, text);
        }
    }
}
