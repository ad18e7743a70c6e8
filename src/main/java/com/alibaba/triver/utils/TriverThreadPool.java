/*
 * Lazily created single instance that owns one ThreadPoolExecutor. It has 2 core threads, at most
 * 10 threads, a queue holding a single task, and a one-hour idle timeout for the extra threads.
 * Threads are named from a shared counter. destroy stops the executor with shutdownNow.
 */
package com.alibaba.triver.utils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class TriverThreadPool {
    private static TriverThreadPool mInstance;
    private ThreadPoolExecutor mThreadPoolExecutor;
    public AtomicInteger count = new AtomicInteger(0);

    private TriverThreadPool(){
        // With the default policy, the first 2 tasks start core threads and the 3rd waits in the
        // queue. Further tasks start extra threads up to 10, and anything beyond that is rejected
        // with RejectedExecutionException.
        mThreadPoolExecutor =  new ThreadPoolExecutor(2, 10, 1, TimeUnit.HOURS,
                new ArrayBlockingQueue<Runnable>(1), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // The counter is never reset, so names run thread_no_1, thread_no_2 and so on for
                // the pool's lifetime.
                String thread_name = "thread_no_"+ count.addAndGet(1);
                RVLogger.d("RVThreadPool","create thread "+thread_name);
                Thread thread = new Thread(r, thread_name);
                return thread;
            }
        });
    }

    public static TriverThreadPool getInstance(){
        if (mInstance == null){
            mInstance = new TriverThreadPool();
        }
        return mInstance;
    }

    public ThreadPoolExecutor getExecutor(){
        return mThreadPoolExecutor;
    }

    public void destroy(){
        if (mThreadPoolExecutor != null){
            // shutdownNow interrupts running tasks and drops the queued one. The instance is kept,
            // so later getExecutor calls return this shut-down executor.
            mThreadPoolExecutor.shutdownNow();
        }
    }
}
