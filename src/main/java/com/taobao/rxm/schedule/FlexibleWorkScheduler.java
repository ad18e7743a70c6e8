/*
 * Runs rx scheduled actions on a ThreadPoolExecutor whose work queue decides, in its overridden
 * offer, whether a task waits, gets a new thread or is rejected. ThreadPoolExecutor.execute offers
 * a task to the queue once the core threads exist. When offer returns false, it adds a thread up
 * to the maximum, and otherwise calls the rejection handler, which runs the task on the calling
 * thread. The queue's checks and setBlockingQueueCapacity lock the same scheduler object, so a
 * capacity change never lands halfway through one decision.
 */
package com.taobao.rxm.schedule;

import com.taobao.tcommon.core.Preconditions;
import com.taobao.tcommon.core.RuntimeUtil;
import com.taobao.tcommon.log.FLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用一个线程池Executor来调度rx的执行，线程池Executor有多个work线程来取任务运行.
 */
public class FlexibleWorkScheduler implements Scheduler {

    /**
     * Hard ceiling on queued tasks: once the pool is at full size, each task arriving at or above
     * it is rejected, whatever mBlockingQueueCapacity says.
     */
    private static final int PATIENCE_EXTREME_CAPACITY = 800;

    private static final int CORE_POOL_SIZE = 1;

    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final int BLOCKING_QUEUE_CAPACITY = 100;

    private final ThreadPoolExecutor mExecutor;
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mName;

    /**
     * QUEUE CAPACITY
     */
    private int mBlockingQueueCapacity;

    public FlexibleWorkScheduler(String schedulerName, int corePoolSize, int maxPoolSize, int keepAliveTime, int blockingQueueCapacity) {
        Preconditions.checkArgument(corePoolSize > 0, "corePoolSize must be >0");
        Preconditions.checkArgument(maxPoolSize >= corePoolSize, "maxPoolSize shouldn't be less than corePoolSize");
        mName = schedulerName;
        mBlockingQueueCapacity = blockingQueueCapacity;
        mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(mBlockingQueueCapacity) {
            @Override
            public boolean offer(Runnable runnable) {
                synchronized (FlexibleWorkScheduler.this) {
                    //如果当前线程池中的线程数目小于最大线程数目，则开启新线程用来执行任务，而不是将任务缓存到缓冲队列中
                    if (mExecutor.getPoolSize() < mExecutor.getMaximumPoolSize()) {
                        // Returning false while below the maximum makes the executor start another
                        // thread for the task, so the queue only fills once all maxPoolSize
                        // threads exist.
                        return false;
                    }

                    int currentSize = size();
                    //当前缓存队列的大小，如果大于最大大小，则直接拒绝任务
                    if (currentSize >= PATIENCE_EXTREME_CAPACITY) {
                        //reject and handle by rejected handler
                        return false;
                    } else if (currentSize >= mBlockingQueueCapacity) {
                        //如果任务可以被直接运行，那么直接打回 ThreadPoolExecutor，如果线程已经没有任务了，则可以直接分配一个线程来执行这个任务
                        if (((ScheduledAction) runnable).isAllowedDirectRun()) {
                            return false;
                        }
                        //如果任务不能被直接运行，则将其加入到缓存队列中
                    }
                    return super.offer(runnable);
                }
            }
        }, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Names are the scheduler name plus a counter starting at 1, e.g.
                // "Cpu_Bound_Scheduler1", then "Cpu_Bound_Scheduler2".
                Thread t = new Thread(runnable, mName + mThreadNumber.getAndIncrement());
                // A new Thread inherits daemon status and priority from the thread creating it, so
                // both are reset to keep workers non-daemon at normal priority.
                if (t.isDaemon()) {
                    t.setDaemon(false);
                }
                if (t.getPriority() != Thread.NORM_PRIORITY) {
                    t.setPriority(Thread.NORM_PRIORITY);
                }
                return t;
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                FLog.w("RxSysLog", "queue is full and no more available thread, directly run in thread(%s)", Thread.currentThread().getName());
                // After shutdown the rejected task is not run; only the warning is logged.
                if (!executor.isShutdown()) {
                    //任务被拒绝时，直接在当前调度线程上执行这个命令
                    r.run();
                }
            }
        });
    }

    public FlexibleWorkScheduler() {
        // The default pool starts with one core thread and grows to one thread per CPU core as
        // reported by RuntimeUtil, letting extra threads go after 10 idle seconds.
        this("Cpu_Bound_Scheduler", CORE_POOL_SIZE, RuntimeUtil.getCpuCores(), KEEP_ALIVE_SECONDS, BLOCKING_QUEUE_CAPACITY);
    }

    public FlexibleWorkScheduler(String schedulerName, int corePoolSize, int maxPoolSize) {
        this(schedulerName, corePoolSize, maxPoolSize, KEEP_ALIVE_SECONDS, BLOCKING_QUEUE_CAPACITY);
    }

    public FlexibleWorkScheduler(String schedulerName, int corePoolSize, int maxPoolSize, int keepAliveTime) {
        this(schedulerName, corePoolSize, maxPoolSize, keepAliveTime, BLOCKING_QUEUE_CAPACITY);
    }

    public synchronized void setBlockingQueueCapacity(int newCapacity) {
        mBlockingQueueCapacity = newCapacity;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mExecutor;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void schedule(ScheduledAction action) {
        if (FLog.isLoggable(3)) {
            FLog.d("RxSysLog", getStatus());
        }

        //将任务交给线程池执行
        mExecutor.execute(action);
    }

    @Override
    public String getStatus() {
        return mName + " status" + ": queue=" + mExecutor.getQueue().size() + " active=" + mExecutor.getActiveCount()
                + " pool=" + mExecutor.getPoolSize() + " largest=" + mExecutor.getLargestPoolSize();
    }

    public int getPoolSize() {
        return mExecutor.getPoolSize();
    }

    @Override
    public boolean isScheduleMainThread() {
        return false;
    }
}
