/*
 * Builds thread pools whose threads carry a name and a set priority, and lazily keeps one default
 * pool for network work.
 */
package anetwork.channel.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络库的线程池
 */
public class ThreadPoolExecutorFactory {

    private static ThreadPoolExecutor defaultExecutor;

    public static synchronized ThreadPoolExecutor getDefaulThreadPoolExecutor() {
        if (defaultExecutor == null) {
            // Two core threads, a maximum of four, a 60 s idle timeout and an unbounded queue.
            defaultExecutor = createExecutor(Thread.NORM_PRIORITY, 2, 4, 60, 0);
        }
        return defaultExecutor;
    }

    /**
     * @param priority 线程优先级
     * @param coreSize 核心线程数
     * @param maxSize 最大线程数
     * @param keepAliveSeconds 空闲线程存活秒数
     * @param queueSize 等待队列长度，0 表示不限
     */
    public static ThreadPoolExecutor createExecutor(final int priority, int coreSize, int maxSize, int keepAliveSeconds, int queueSize) {
        final AtomicInteger count = new AtomicInteger();
        // max is raised to coreSize when it is smaller, which ThreadPoolExecutor would reject.
        // With an unbounded queue, extra tasks wait and no threads beyond coreSize start.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, Math.max(coreSize, maxSize), keepAliveSeconds,
                TimeUnit.SECONDS, queueSize > 0 ? new LinkedBlockingQueue<Runnable>(queueSize) : new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // The count runs per executor: ANet-1, ANet-2 and so on.
                        Thread thread = new Thread(r, "ANet-" + count.incrementAndGet());
                        thread.setPriority(priority);
                        return thread;
                    }
                });
        // Core threads also stop after keepAliveSeconds idle, so an idle pool holds no threads;
        // keepAliveSeconds must then be above 0.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
