package com.taobao.android.behavix.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background worker of the behaviour kit: tasks now or after a delay, on one low-priority thread.
 */
public class TaskExecutor {
    private static final TaskExecutor sInstance = new TaskExecutor();
    private final ScheduledExecutorService executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "BehaviX-" + count.incrementAndGet());
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task after delayMillis; name only labels it.
     */
    public void schedule(String name, Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
