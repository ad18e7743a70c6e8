/*
 * Wraps runSafe so that any Throwable it throws is printed and passed to onError, which does
 * nothing unless overridden, instead of escaping run.
 */
package com.taobao.android.camera;

public abstract class RunnableEx implements Runnable {
    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Throwable t) {
            t.printStackTrace();
            onError(t);
        }
    }

    public abstract void runSafe();

    public void onError(Throwable t) {
    }
}
