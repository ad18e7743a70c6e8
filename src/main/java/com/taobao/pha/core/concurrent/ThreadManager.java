/*
 * Runs submitted work on one shared pool of five worker threads. Callers use the static post,
 * which gets the single instance through the nested holder and submits the runnable to that
 * instance's pool; the thread factory numbers each new thread from a counter on the same instance.
 * Each method first reads the volatile $ipChange field and, when it holds an IpChange, hands the
 * call to ipc$dispatch instead of running its own body.
 */
package com.taobao.pha.core.concurrent;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    public static transient volatile IpChange $ipChange;

    public final AtomicInteger mThreadNumber = new AtomicInteger(0);
    /**
     * Threads are created as tasks arrive, up to five, and then reused; they are named
     * pha-thread-0, pha-thread-1 and so on, because getAndAdd returns the value before
     * incrementing it.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
        public static transient volatile IpChange $ipChange;

        @Override
        public Thread newThread(Runnable r) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (Thread)ipChange$.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, r});
            }
            return new Thread(r, "pha-thread-" + mThreadNumber.getAndAdd(1));
        }
    });

    private static ThreadManager getInstance() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ThreadManager)ipChange$.ipc$dispatch("getInstance.()Lcom/taobao/pha/core/concurrent/ThreadManager;", new Object[0]);
        }
        return ThreadManagerHolder.getInstance();
    }

    public static void post(Runnable runnable) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{runnable});
            return;
        }
        // submit wraps the runnable in a Future that is dropped here, so an exception thrown by
        // the runnable is kept in that Future and not reported anywhere.
        getInstance().mExecutorService.submit(runnable);
    }

    public static class ThreadManagerHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Built when the holder class is first initialised, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private final static ThreadManager instance = new ThreadManager();
        private ThreadManagerHolder() {
        }
        public static ThreadManager getInstance() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (ThreadManager)ipChange$.ipc$dispatch("getInstance.()Lcom/taobao/pha/core/concurrent/ThreadManager;", new Object[0]);
            }
            return instance;
        }
    }
}
