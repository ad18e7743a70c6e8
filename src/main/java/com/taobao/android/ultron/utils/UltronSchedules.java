/*
 * Builds thread pools with counted thread names and an idle timeout for every thread; a task the
 * pool refuses is dropped and the caller's callback runs instead.
 */
package com.taobao.android.ultron.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pools of the ultron modules, with named threads; a task the pool refuses runs the given handler.
 */
public class UltronSchedules {

    public static ThreadPoolExecutor newThreadPoolExecutor(int coreSize, int maxSize, int keepAlive, TimeUnit unit,
                                                           final Runnable onRejected, final String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, maxSize, keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // Shared by all threads of one factory, hence the synchronized newThread; names run
            // name-1, name-2, and so on.
            private int mCount;

            @Override
            public synchronized Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + (++mCount));
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor pool) {
                if (onRejected != null) {
                    onRejected.run();
                }
            }
        });
        // Core threads also end after keepAlive of idle time; the library throws when keepAlive is
        // zero.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
