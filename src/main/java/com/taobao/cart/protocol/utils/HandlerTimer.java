package com.taobao.cart.protocol.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once a second between start() and stop(); start() runs it at
 * once, a second start() while running changes nothing.
 */
public class HandlerTimer implements Runnable {

    private static final long INTERVAL = 1000;

    private final Runnable mTask;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    public HandlerTimer(Runnable task) {
        mTask = task;
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mHandler.post(this);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!mRunning) return;
        mTask.run();
        if (mRunning) {
            mHandler.postDelayed(this, INTERVAL);
        }
    }
}
