package com.taobao.monitor.impl.data;

/**
 * App-wide facts the page monitors read: whether the start went through the splash page, and
 * when the screen was last touched.
 */
public class GlobalStats {

    public static boolean hasSplash;

    public static long lastTouchTime;
}
