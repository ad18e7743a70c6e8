/*
 * Runs a task on the main thread: at once and synchronously when the caller is already there,
 * otherwise posted to the main looper's queue to run later.
 */
package com.taobao.android.dinamicx.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 模板引擎的线程调度.
 */
public class DXRunnableManager {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
