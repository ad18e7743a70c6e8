/*
 * A ThreadPoolExecutor that passes its three lifecycle hooks to an optional MonitorHandler after
 * running the base hook. The handler is read at each hook call, so setMonitor can be called after
 * construction and affects hooks that run later, and with no handler set the pool behaves like a
 * plain ThreadPoolExecutor.
 */
package com.alibaba.wxlib.thread.threadpool;

import com.alibaba.wxlib.thread.threadpool.monitor.MonitorHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * <pre>
 * 功能描述：支持线程池运行前后的方法监听
 * </pre>
 */
public class WXThreadPoolExecutor extends ThreadPoolExecutor {

    private MonitorHandler mMonitorHandler;

    /**
     * {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue, ThreadFactory)}
     *
     * @param corePoolSize  线程池维护线程的最少数量
     * @param maxPoolSize   线程池维护线程的最大数量
     * @param keepAliveTime 线程池维护线程所允许的空闲时间
     * @param unit          线程池维护线程所允许的空闲时间的单位
     * @param workQueue     线程池所使用的缓冲队列
     * @param threadFactory 线程池中创建线程的工厂
     */
    public WXThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // Runs on the worker thread just before it runs r; if the handler throws here, the task is
        // not run.
        super.beforeExecute(t, r);
        if (mMonitorHandler != null) {
            mMonitorHandler.beforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Runs on the worker thread after r, where t is the exception that ended r, or null when
        // it finished normally; tasks passed to submit keep their exceptions inside the Future, so
        // t is null for them.
        super.afterExecute(r, t);
        if (mMonitorHandler != null) {
            mMonitorHandler.afterExecute(r, t);
        }
    }

    @Override
    protected void terminated() {
        super.terminated();
        if (mMonitorHandler != null) {
            // Called once, after the pool has shut down and all its workers have ended.
            mMonitorHandler.terminated();
        }
    }

    public void setMonitor(MonitorHandler handler) {
        this.mMonitorHandler = handler;
    }
}
