/*
 * Lazily creates one process-wide pair of Handlers, one on the main looper and one on a background
 * HandlerThread. Callers use them to post Runnables, either at once or after a delay in
 * milliseconds, to the UI thread or the worker thread.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerManager {

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile HandlerManager sInstance;

    public static HandlerManager getInstance() {
        if (sInstance == null) {
            synchronized (HandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new HandlerManager();
                }
            }
        }
        return sInstance;
    }

    private Handler mUIHandler;
    private Handler mSubThreadHandler;

    private HandlerManager() {
        mUIHandler = new Handler(Looper.getMainLooper());
        // Started once and never quit; its single looper runs every worker post in the order it
        // was queued.
        HandlerThread handlerThread = new HandlerThread("HandlerManager-HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mSubThreadHandler = new Handler(handlerThread.getLooper());
    }

    public void runOnUiThread(Runnable runnable) {
        mUIHandler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable, long milliSecond) {
        mUIHandler.postDelayed(runnable, milliSecond);
    }

    public void runOnWorkerThread(Runnable runnable) {
        mSubThreadHandler.post(runnable);
    }

    public void runOnWorkerThread(Runnable runnable, long milliSecond) {
        mSubThreadHandler.postDelayed(runnable, milliSecond);
    }
}
