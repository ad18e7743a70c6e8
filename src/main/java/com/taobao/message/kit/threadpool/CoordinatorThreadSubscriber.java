package com.taobao.message.kit.threadpool;

/**
 * Told about each BaseRunnable: once when it is created on the caller's thread (runnableInit) and
 * again on the worker thread right before it runs (beforeExecute), so that per-thread context can
 * be carried across.
 */
public interface CoordinatorThreadSubscriber {
    void runnableInit(BaseRunnable runnable);

    void beforeExecute(BaseRunnable runnable);
}
