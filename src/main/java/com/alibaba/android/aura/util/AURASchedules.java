package com.alibaba.android.aura.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools of the AURA framework, their threads named for the pool.
 */
public final class AURASchedules {

    private AURASchedules() {
    }

    /**
     * A pool of core to max threads (idle ones beyond core end after keepAlive); tasks beyond the
     * core threads wait in an unbounded queue.
     */
    @NonNull
    public static ExecutorService newThreadPoolExecutor(int core, int max, long keepAlive, @NonNull TimeUnit unit,
                                                        @NonNull final String name) {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, max, keepAlive, unit, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
