/*
 * Runs IMUSHandler work on the Android main thread through a single Handler bound to the main
 * looper. Every call forwards directly to that Handler, so posted work runs on the UI thread in
 * order with other main-thread messages.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MainHandler implements IMUSHandler {

    /**
     * Binding to Looper.getMainLooper() lets the handler be built from any thread while its work
     * still runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        handler.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

    @Override
    public void post(Runnable runnable, MUSDKInstance instance) {
        // The instance argument is ignored; the runnable is posted like a plain post.
        handler.post(runnable);
    }

    @Override
    public void release() {
        // The main looper is shared, so there is nothing to release.
    }
}
