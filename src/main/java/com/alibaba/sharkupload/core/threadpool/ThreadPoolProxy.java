package com.alibaba.sharkupload.core.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that runs work on the pool given through setProxy, or on its own cached threads until
 * one is given.
 */
public class ThreadPoolProxy implements IThreadPool {

    private static ThreadPoolProxy instance = new ThreadPoolProxy();

    public static ThreadPoolProxy getInstance() {
        return instance;
    }

    private volatile IThreadPool proxy;

    private ExecutorService fallback;

    private ThreadPoolProxy() {
    }

    public void setProxy(IThreadPool proxy) {
        this.proxy = proxy;
    }

    @Override
    public void execute(Runnable runnable) {
        IThreadPool pool = proxy;
        if (pool != null) {
            pool.execute(runnable);
            return;
        }
        synchronized (this) {
            if (fallback == null) {
                fallback = Executors.newCachedThreadPool();
            }
        }
        fallback.execute(runnable);
    }
}
