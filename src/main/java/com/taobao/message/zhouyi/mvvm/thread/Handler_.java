/*
 * Holds one shared Handler on the main looper, created on first use by double-checked locking.
 * Volatile makes the fully built instance visible to other threads.
 */
package com.taobao.message.zhouyi.mvvm.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, shared.
 */
public class Handler_ extends Handler {

    private static volatile Handler_ sInstance;

    private Handler_() {
        super(Looper.getMainLooper());
    }

    public static Handler_ getInstance() {
        if (sInstance == null) {
            synchronized (Handler_.class) {
                if (sInstance == null) {
                    sInstance = new Handler_();
                }
            }
        }
        return sInstance;
    }
}
