/*
 * Runs background A/B-test work on one process-wide executor with a single named thread, created
 * lazily. execute and executeDelay both go through checkAndCreateExecutor on each call before
 * scheduling the task with a delay in milliseconds. Because core threads may time out, the thread
 * ends after 30 idle seconds and a new one is started for the next task.
 */
package com.tmall.wireless.ant.internal.scheduler;

import android.support.annotation.NonNull;

import com.tmall.wireless.ant.utils.AntLogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Scheduler {
    private ScheduledThreadPoolExecutor mExecutor;

    /**
     * Set to true by the first creation attempt and never reset, so the executor is built at most
     * once, even when building it threw.
     */
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);

    public static Scheduler instance() {
        return Holder.INSTANCE;
    }

    private Scheduler() {
    }

    public void execute(Runnable command) {
        executeDelay(command, 0);
    }

    public void executeDelay(Runnable command, long delay) {
        checkAndCreateExecutor();
        // Null only when construction threw; mIsStarted is already true by then, so no new attempt
        // is made and the command is not scheduled.
        if (mExecutor == null) {
            return;
        }
        mExecutor.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    private synchronized void checkAndCreateExecutor() {
        if (!mIsStarted.compareAndSet(false, true)) {
            return;
        }
        try {
            mExecutor = new ScheduledThreadPoolExecutor(1,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r, "Ant-thread-1");
                        t.setPriority(Thread.NORM_PRIORITY);
                        return t;
                    }
                });
            mExecutor.setKeepAliveTime(30, TimeUnit.SECONDS);
            mExecutor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            AntLogUtils.exception(e);
        }
    }

    /**
     * Holder idiom: INSTANCE is built when instance() first touches Holder, and class
     * initialization guarantees a single instance across threads.
     */
    private static class Holder {
        private static final Scheduler INSTANCE = new Scheduler();
    }
}
