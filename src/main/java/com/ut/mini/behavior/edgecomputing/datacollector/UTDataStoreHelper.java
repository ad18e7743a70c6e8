/*
 * Runs submitted tasks one at a time, in posting order, on one background thread started at class
 * load; an Exception thrown by a task is logged instead of ending that thread.
 */
package com.ut.mini.behavior.edgecomputing.datacollector;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.analytics.utils.Logger;

public class UTDataStoreHelper {

    private static final String TAG = "UTDataStoreHelper";
    private static HandlerThread userActionHandlerThread = new HandlerThread("UTDataStoreThread");
    static {
        userActionHandlerThread.start();
    }
    /**
     * Built after start() so that getLooper() returns the running thread's looper.
     */
    private static Handler trackCenterHandler = new Handler(userActionHandlerThread.getLooper());

    public static void postRunnable(final Runnable runnable) {
        Runnable task = new Runnable() {
            public void run() {
                try {
                    runnable.run();
                }
                catch (Exception e) {
                    Logger.e(TAG, e, new Object[0]);
                }
            }
        };
        trackCenterHandler.post(task);
    }
}
