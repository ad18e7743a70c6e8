/* Stand-in for the IM base library's thread pool manager (outside SDK): doAsyncRun runs work on a
 * small java.util.concurrent pool, post queues it on one background thread in order. */
package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WXThreadPoolMgr {

    private static final WXThreadPoolMgr INSTANCE = new WXThreadPoolMgr();

    private final ExecutorService asyncPool = Executors.newFixedThreadPool(3, new NamedFactory("wx-async"));
    private final ExecutorService serialPool = Executors.newSingleThreadExecutor(new NamedFactory("wx-serial"));

    public static WXThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(Runnable runnable) {
        asyncPool.execute(runnable);
    }

    public void post(Runnable runnable) {
        serialPool.execute(runnable);
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
