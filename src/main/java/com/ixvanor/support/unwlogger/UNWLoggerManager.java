package com.ixvanor.support.unwlogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one logger per module. While logging is off (the default) every module gets an
 * EmptyLogger, which drops all records.
 */
public class UNWLoggerManager {
    private static final UNWLoggerManager sInstance = new UNWLoggerManager();

    private final Map<String, UNWLogger> mLoggers = new HashMap<>();
    private volatile boolean mEnable = false;
    private volatile boolean mLocalEnable = false;
    private volatile int mLevel = UNWLogger.LEVEL_DEBUG;

    private UNWLoggerManager() {
    }

    public static UNWLoggerManager getInstance() {
        return sInstance;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Whether records are also printed to logcat.
     */
    public void setLocalEnable(boolean localEnable) {
        mLocalEnable = localEnable;
    }

    public boolean isLocalEnable() {
        return mLocalEnable;
    }

    /**
     * The lowest level that is logged (UNWLogger.LEVEL_DEBUG, LEVEL_INFO or LEVEL_ERROR).
     */
    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    public synchronized UNWLogger getLoggerByModule(String module) {
        if (!mEnable) {
            return new EmptyLogger(module);
        }
        UNWLogger logger = mLoggers.get(module);
        if (logger == null) {
            logger = new UNWLogger(module);
            mLoggers.put(module, logger);
        }
        return logger;
    }
}
