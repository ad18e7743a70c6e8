/*
 * Creates each executor on first request and caches it by type in an EnumMap, so repeated calls
 * with one type return the same executor; the scheduled executor is likewise made once, with a
 * core pool of two threads. Both getters are synchronized so concurrent first calls cannot create
 * two.
 */
package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The executors used until the host registers its own: the main looper for UI, the calling thread
 * for SYNC, one cached pool per other type.
 */
public class DefaultExecutorService implements RVExecutorService {
    private final Map<ExecutorType, Executor> mExecutors = new EnumMap<>(ExecutorType.class);
    private ScheduledThreadPoolExecutor mScheduledExecutor;

    @Override
    public synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (mScheduledExecutor == null) {
            mScheduledExecutor = new ScheduledThreadPoolExecutor(2);
        }
        return mScheduledExecutor;
    }

    @Override
    public synchronized Executor getExecutor(ExecutorType type) {
        if (type == null) {
            // A null type is served by the NORMAL executor.
            type = ExecutorType.NORMAL;
        }
        Executor executor = mExecutors.get(type);
        if (executor == null) {
            if (type == ExecutorType.UI) {
                final Handler handler = new Handler(Looper.getMainLooper());
                executor = new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Always posts, so a task given on the main thread still runs later, not
                        // inline.
                        handler.post(command);
                    }
                };
            } else if (type == ExecutorType.SYNC) {
                executor = new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Runs on the caller's thread before execute returns; any exception thrown
                        // by the task reaches the caller.
                        command.run();
                    }
                };
            } else {
                // Threads are started on demand and idle ones reused, with no limit on their
                // number.
                ExecutorService pool = Executors.newCachedThreadPool();
                executor = pool;
            }
            mExecutors.put(type, executor);
        }
        return executor;
    }
}
