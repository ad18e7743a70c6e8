/*
 * Two fixed threads share one unbounded queue. Any task beyond two waits its turn, and the two
 * running tasks may overlap.
 */
package com.taobao.alimama.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the ad SDK's slow work (files, images) on a small pool of background threads.
 */
public class BackgroundExecutor {
    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AdBackground-" + sCount.incrementAndGet());
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }
}
