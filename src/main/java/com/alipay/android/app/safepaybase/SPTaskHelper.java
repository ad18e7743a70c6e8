/*
 * Holds four process-wide thread pools built once in the static initializer, each naming its
 * threads with a prefix and a counter starting at 1. execute sends work to the default pool, whose
 * overflow falls to the io pool; the file and dyn pools each run one task at a time in submission
 * order. All four let idle threads, core ones included, expire.
 */
package com.alipay.android.app.safepaybase;

import androidx.annotation.NonNull;

import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public final class SPTaskHelper {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Upper bound for the default pool; with 4 cores, 4 * 2 + 1 = 9 threads.
     */
    private static final int MAX_POOL_SIZE = SPTaskHelper.CPU_COUNT * 2 + 1;
    private static final ThreadPoolExecutor defaultExecutor;
    public static final ThreadPoolExecutor ioExecutor;
    public static final ThreadPoolExecutor fileCreateExecutor;
    public static final ThreadPoolExecutor dynResDownloadExecutor;

    /**
     * If the default pool is saturated, the rejection handler reroutes the task to ioExecutor
     * instead of throwing.
     */
    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    static {
        // Two core threads, at most MAX_POOL_SIZE, and a queue of 32: threads beyond the core are
        // added only once the queue is full, and a task arriving when every thread is busy and 32
        // tasks wait is rejected.
        defaultExecutor = new ThreadPoolExecutor(2, SPTaskHelper.MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(32), new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "SafepayTaskHelper #" + this.threadNumber.getAndIncrement());
            }
        }, new RejectedExecutionHandler() {
            // Tasks rejected by the bounded default pool fall back to the unbounded io pool
            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                ioExecutor.execute(runnable);
            }
        });
        // No core threads and a SynchronousQueue: each task goes straight to an idle thread or a
        // new one, so this pool grows instead of queueing.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Safepay io#" + this.threadNumber.getAndIncrement());
            }
        });
        // One thread with an unbounded queue, so file tasks run one at a time in the order
        // submitted.
        fileCreateExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Safepay file#" + this.threadNumber.getAndIncrement());
            }
        });
        dynResDownloadExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Safepay dyn#" + this.threadNumber.getAndIncrement());
            }
        });
        // Core threads then time out after each pool's keep-alive (1 second, or 1 millisecond for
        // the single-thread pools), so idle pools hold no threads; a failure here is only logged.
        try {
            defaultExecutor.allowCoreThreadTimeOut(true);
            ioExecutor.allowCoreThreadTimeOut(true);
            fileCreateExecutor.allowCoreThreadTimeOut(true);
            dynResDownloadExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }
}
