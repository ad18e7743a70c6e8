package com.taobao.monitor.impl.util;

/**
 * The APM's clock, in milliseconds.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
