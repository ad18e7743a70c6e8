package com.taobao.alimama.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ad SDK's own background thread: its work runs there one task after another, in order.
 */
public class AdThreadExecutor {

    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AdThreadExecutor");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable task) {
        handler().post(task);
    }

    /** Runs the task after delayMillis. */
    public static void execute(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    /** The looper of the ad thread. */
    static Looper looper() {
        return handler().getLooper();
    }
}
