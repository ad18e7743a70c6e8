package com.taobao.android.riverlogger;

/**
 * Level of a log entry, most severe first.
 */
public enum RVLLevel {
    Off(0), Error(1), Warn(2), Info(3), Debug(4), Verbose(5);

    public final int value;

    RVLLevel(int value) {
        this.value = value;
    }
}
