package com.taobao.android.behavir.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The behaviour engine's worker thread.
 */
public class ThreadUtil {
    private static volatile Handler sHandler;

    private static Handler handler() {
        if (sHandler == null) {
            synchronized (ThreadUtil.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("BehaviR-worker");
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sHandler;
    }

    public static void postRunnable(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayRunnable(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    /**
     * Work whose exceptions are reported instead of killing the worker.
     */
    public abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                safeRun();
            } catch (Throwable e) {
                ExceptionUtils.catchException("SafeRunnable", e);
            }
        }

        public abstract void safeRun();
    }
}
