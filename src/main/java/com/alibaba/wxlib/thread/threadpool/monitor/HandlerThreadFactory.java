/*
 * Creates one background HandlerThread per process on first use and hands out a Handler bound to
 * its looper.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread that the monitor's samplers and bookkeeping run on.
 */
public class HandlerThreadFactory {

    private static volatile Handler sTimerHandler;

    public static Handler getTimerThreadHandler() {
        // Double-checked locking: the volatile field makes the fully built Handler visible to
        // threads that skip the lock.
        if (sTimerHandler == null) {
            synchronized (HandlerThreadFactory.class) {
                if (sTimerHandler == null) {
                    HandlerThread thread = new HandlerThread("wx-threadpool-monitor");
                    thread.start();
                    sTimerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sTimerHandler;
    }
}
