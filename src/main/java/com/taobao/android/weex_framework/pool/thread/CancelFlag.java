package com.taobao.android.weex_framework.pool.thread;

/**
 * Set once to cancel the posted work that checks it.
 */
public class CancelFlag {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
