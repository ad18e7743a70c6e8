package com.taobao.android.ucp.util;

/**
 * Time helpers of the placement engine.
 */
public class TimerUtil {

    /**
     * Now, in microseconds since the epoch.
     */
    public static long getCurMicroTimestamp() {
        return System.currentTimeMillis() * 1000L;
    }
}
