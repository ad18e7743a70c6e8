package com.taobao.message.kit.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool that starts threads up to its maximum before it queues tasks (a plain
 * ThreadPoolExecutor queues first and grows only when the queue is full). Tasks beyond the maximum
 * wait in a queue of the given capacity; when that is full too, the rejection handler decides.
 */
public class SaturativeExecutor extends ThreadPoolExecutor {

    private static final int DEFAULT_KEEP_ALIVE_SECONDS = 30;

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize) {
        this(corePoolSize, maximumPoolSize, Integer.MAX_VALUE);
    }

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize, int queueCapacity) {
        super(corePoolSize, maximumPoolSize, DEFAULT_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new SaturativeQueue(queueCapacity), new SaturativeRejectedHandler(new AbortPolicy()));
        ((SaturativeQueue) getQueue()).executor = this;
    }

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize, String name) {
        this(corePoolSize, maximumPoolSize, name, DEFAULT_KEEP_ALIVE_SECONDS);
    }

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize, String name, int keepAliveSeconds) {
        this(corePoolSize, maximumPoolSize);
        setKeepAliveTime(keepAliveSeconds, TimeUnit.SECONDS);
        setThreadFactory(new NamedThreadFactory(name));
    }

    /**
     * The handler runs only when the queue is full as well; a task that lost the race for the
     * last thread is queued first.
     */
    @Override
    public void setRejectedExecutionHandler(RejectedExecutionHandler handler) {
        super.setRejectedExecutionHandler(new SaturativeRejectedHandler(handler));
    }

    private static class SaturativeQueue extends LinkedBlockingQueue<Runnable> {

        private SaturativeExecutor executor;

        SaturativeQueue(int capacity) {
            super(capacity);
        }

        @Override
        public boolean offer(Runnable runnable) {
            // Refusing while the pool can still grow makes the executor start a new thread.
            if (executor != null && executor.getPoolSize() < executor.getMaximumPoolSize()) {
                return false;
            }
            return super.offer(runnable);
        }

        boolean forceOffer(Runnable runnable) {
            return super.offer(runnable);
        }
    }

    private static class SaturativeRejectedHandler implements RejectedExecutionHandler {

        private final RejectedExecutionHandler handler;

        SaturativeRejectedHandler(RejectedExecutionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            if (!executor.isShutdown() && ((SaturativeQueue) executor.getQueue()).forceOffer(runnable)) {
                return;
            }
            if (handler == null) {
                throw new RejectedExecutionException("Task " + runnable + " rejected from " + executor);
            }
            handler.rejectedExecution(runnable, executor);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final String name;
        private final AtomicInteger count = new AtomicInteger(1);

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + "-" + count.getAndIncrement());
        }
    }
}
