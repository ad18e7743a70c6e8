/*
 * Wraps a pooled HandlerThreadEx behind the IMUSHandler interface, so callers can post, delay,
 * time and cancel work on a background thread without touching the thread directly. Each
 * constructor acquires one thread, every method forwards to it, and release hands it back to the
 * shared MUSWorkManager, after which the handler should not be used.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

public class AsyncHandler implements IMUSHandler {

    private final HandlerThreadEx thread;

    public AsyncHandler() {
        thread = MUSWorkManager.getInstance().acquireThread();
    }

    public AsyncHandler(boolean isVirtual) {
        if (isVirtual) {
            // A new MUSWorkManager is created here, so this handler's thread comes from that
            // separate manager rather than from the shared singleton.
            thread = new MUSWorkManager().acquireThread();
        } else {
            thread = MUSWorkManager.getInstance().acquireThread();
        }
    }

    @Override
    public void post(Runnable runnable) {
        thread.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        thread.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        thread.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        thread.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        thread.removeCallbacks(runnable);
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public void release() {
        MUSWorkManager.getInstance().releaseThread(thread);
    }

    /**
     * The instance is passed through to the thread's own post overload.
     */
    @Override
    public void post(Runnable runnable, MUSDKInstance instance) {
        thread.post(runnable, instance);
    }
}
