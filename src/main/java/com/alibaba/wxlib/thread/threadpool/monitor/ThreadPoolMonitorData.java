/*
 * Holds three process-wide counters for pool blocks, thread blocks and dead loops; the counters
 * are only incremented and read.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监控统计: counts the blocks and dead loops the samplers found.
 */
public class ThreadPoolMonitorData {

    /**
     * AtomicInteger lets the monitor thread and other threads update and read the counts without a
     * lock; a count wraps to negative after Integer.MAX_VALUE increments.
     */
    private static final AtomicInteger sThreadPoolBlockCount = new AtomicInteger();
    private static final AtomicInteger sThreadBlockCount = new AtomicInteger();
    private static final AtomicInteger sThreadDeadLockCount = new AtomicInteger();

    public static void onThreadPoolBlock() {
        sThreadPoolBlockCount.incrementAndGet();
    }

    public static void onThreadBlock() {
        sThreadBlockCount.incrementAndGet();
    }

    public static void onThreadDeadLock() {
        sThreadDeadLockCount.incrementAndGet();
    }

    public static int getThreadPoolBlockCount() {
        return sThreadPoolBlockCount.get();
    }

    public static int getThreadBlockCount() {
        return sThreadBlockCount.get();
    }

    public static int getThreadDeadLockCount() {
        return sThreadDeadLockCount.get();
    }
}
