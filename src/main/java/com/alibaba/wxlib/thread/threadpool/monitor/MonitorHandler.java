package com.alibaba.wxlib.thread.threadpool.monitor;

import com.alibaba.wxlib.thread.threadpool.WxRunnable;

/**
 * 线程池监控: told of every committed task and of the pool's execute hooks.
 */
public interface MonitorHandler {
    void commit(WxRunnable runnable);

    void beforeExecute(Thread thread, Runnable runnable);

    void afterExecute(Runnable runnable, Throwable throwable);

    void terminated();
}
