package com.taobao.android.behavix.utils;

import com.taobao.android.behavix.safe.BehaviXMonitor;

/**
 * Named task whose exceptions are recorded instead of killing the worker.
 */
public abstract class BaseSafeRunnable implements Runnable {
    private final String name;

    public BaseSafeRunnable(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            BehaviXMonitor.recordThrowable("safeRun_" + name, null, null, e);
        }
    }

    public abstract void safeRun();
}
