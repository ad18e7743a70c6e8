package com.taobao.alimama.threads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad callbacks on the main thread; a callback posted and not yet run can be taken back.
 */
public class MainThreadExecutor {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        sHandler.post(task);
    }

    public static void abortExecuting(Runnable task) {
        sHandler.removeCallbacks(task);
    }
}
