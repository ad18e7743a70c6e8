package com.taobao.utils;

import android.app.Application;
import android.os.SystemClock;

/**
 * The application and the uptime at which this process's code first asked for it.
 */
public class Global {

    /** Uptime (SystemClock.uptimeMillis) when this class was loaded, early in the start. */
    public static long StartupTime = SystemClock.uptimeMillis();

    public static Application getApplication() {
        return com.taobao.tao.Globals.getApplication();
    }
}
