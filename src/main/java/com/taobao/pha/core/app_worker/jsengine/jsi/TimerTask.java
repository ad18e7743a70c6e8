package com.taobao.pha.core.app_worker.jsengine.jsi;

/**
 * Work that a Timer runs once or repeatedly until it is cancelled.
 */
public abstract class TimerTask implements Runnable {

    volatile java.util.TimerTask scheduled;
    volatile boolean cancelled;

    /**
     * Stops further runs; true when a run was still to come.
     */
    public boolean cancel() {
        cancelled = true;
        java.util.TimerTask current = scheduled;
        return current != null && current.cancel();
    }
}
