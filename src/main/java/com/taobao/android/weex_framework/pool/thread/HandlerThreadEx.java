package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * A worker thread with its handler; counts how many users hold it.
 */
public class HandlerThreadEx extends HandlerThread {
    private Handler handler;
    int refCount;

    public HandlerThreadEx(String name) {
        super(name);
        start();
        handler = new Handler(getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Posts the page's work, tagged with the page so that it can be removed with it.
     */
    public void post(Runnable runnable, MUSDKInstance instance) {
        if (instance == null) {
            handler.post(runnable);
        } else {
            handler.postAtTime(runnable, instance, android.os.SystemClock.uptimeMillis());
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        handler.postAtTime(runnable, token, uptimeMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
