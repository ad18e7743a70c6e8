package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * A thread that runs the engine's tasks: the main thread or a pooled worker.
 */
public interface IMUSHandler {
    void post(Runnable runnable);

    void post(Runnable runnable, MUSDKInstance instance);

    void postDelayed(Runnable runnable, long delayMillis);

    void postAtTime(Runnable runnable, Object token, long uptimeMillis);

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);

    Looper getLooper();

    /**
     * Gives the thread back; the handler must not be used afterwards.
     */
    void release();
}
