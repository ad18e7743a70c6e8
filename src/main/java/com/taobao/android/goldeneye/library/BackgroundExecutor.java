/*
 * Holds two shared thread pools: two threads for loading work and one for decoding, so decode
 * tasks run one at a time in the order they were submitted.
 */
package com.taobao.android.goldeneye.library;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors of the library: one for loading (download and parse) and one for frame decoding.
 */
public class BackgroundExecutor {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2, factory("ge-load"));
    private static final ExecutorService sDecodeExecutor = Executors.newSingleThreadExecutor(factory("ge-decode"));

    private static ThreadFactory factory(final String name) {
        // Each factory has its own counter, which names threads "ge-load-1", "ge-load-2" and so
        // on; they run one step below normal priority.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        };
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    public static Executor getDecodeExecutor() {
        return sDecodeExecutor;
    }
}
