/*
 * Holds one lazily created SaturativeExecutor, which all doAsyncRun calls share.
 */
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The kit's shared pool for asynchronous work.
 */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager sInstance;

    private final ThreadPoolExecutor mExecutor;

    public static ThreadPoolManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see only a fully built
        // instance.
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    private ThreadPoolManager() {
        // Up to eight threads named after "MessageThreadPool" start before tasks queue, and
        // further tasks wait in a queue bounded by Integer.MAX_VALUE.
        mExecutor = new SaturativeExecutor(4, 8, "MessageThreadPool", 60);
        // Idle threads, core ones included, end after 60 seconds.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Runs the task on a worker thread.
     */
    public void doAsyncRun(BaseRunnable runnable) {
        mExecutor.execute(runnable);
    }
}
