/*
 * Runs Runnable and Callable work on two thread pools held by one shared instance. High-priority
 * tasks go to a pool of normal-priority threads, and background tasks go to a pool whose threads
 * run at minimum Java priority and background OS priority. The static runNow and runInBackground
 * entry points delegate to runTaskNow and runTaskInBackground on the instance, which call addTask.
 * addTask checks the running flag, then hands Runnables to excuteTask (which wraps them in
 * TaskWrap) and Callables to submitTask (which returns the executor's Future). destory() shuts
 * both pools down, and resume() must run before work is accepted again.
 */
package com.taobao.message.zhouyi.mvvm.thread;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.message.zhouyi.util.ToastUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AliThreadPool {
    /**
     * When set, most methods of this class forward their arguments to this hook through
     * ipc$dispatch, keyed by a name-and-signature string, and skip their own body; each nested
     * class keeps its own separate hook.
     */
    public static transient volatile IpChange $ipChange;
    private static final int MAIN_CORE_POOL_SIZE = 4;
    private static final int MAIN_MAX_POOL_SIZE = 4;
    private static final int HIGH_CORE_POOL_SIZE = 4;
    private static final int HIGH_MAXPOOLSIZE = 4;
    private static final String TAG = "AliThreadPool";
    /**
     * Builds threads for mainThreadpool, each a LowPriorityThread numbered from 1, e.g.
     * "LowPriorityAsyncTask #1", then "#2"; the AtomicInteger keeps numbers distinct when several
     * submitting threads make the pool create threads at once.
     */
    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        public static transient volatile IpChange $ipChange;
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Thread)change.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, r});
            } else {
                Thread thread = new LowPriorityThread(r, "LowPriorityAsyncTask #" + this.mCount.getAndIncrement());
                // 1 is Thread.MIN_PRIORITY; LowPriorityThread.run also lowers the OS-level
                // priority once the thread starts.
                thread.setPriority(1);
                return thread;
            }
        }
    };
    /**
     * Builds plain threads for highPriorityThreadpool at the priority inherited from the creating
     * thread, named "HighPriorityAsyncTask #1", "#2" and so on.
     */
    private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
        public static transient volatile IpChange $ipChange;
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Thread)change.ipc$dispatch("newThread.(Ljava/lang/Runnable;)Ljava/lang/Thread;", new Object[]{this, r});
            } else {
                return new Thread(r, "HighPriorityAsyncTask #" + this.mCount.getAndIncrement());
            }
        }
    };
    /**
     * Both are null after destory() until resume() calls init again.
     */
    private ThreadPoolExecutor mainThreadpool, highPriorityThreadpool;
    /**
     * Capacities for the two LinkedBlockingQueues; at Integer.MAX_VALUE the queues are effectively
     * unbounded, so with core and max both 4 the pools never grow past 4 threads and extra tasks
     * wait in the queue.
     */
    private int MAIN_QUEUE_POOL_SIZE = Integer.MAX_VALUE;
    private int HIGHT_PRIORITY_QUEUE_POOL_SIZE = Integer.MAX_VALUE;
    private boolean running;
    /**
     * Created eagerly at class load. It must stay declared after the two thread factories: static
     * initializers run in textual order, and init passes those factories to ThreadPoolExecutor,
     * which would throw NullPointerException if they were still null.
     */
    private static AliThreadPool instance = new AliThreadPool();
    /**
     * Incremented only in debug builds, by excuteTask and submitTask; TaskWrap reads it for its
     * log id, so outside debug every id stays 0.
     */
    public static AtomicInteger taskCount = new AtomicInteger(0);

    /**
     * The no-arg constructor reaches here through this(4, 4, 4, 4); instance field initializers
     * run before init, so both queue capacities are already Integer.MAX_VALUE when the pools are
     * built.
     */
    private AliThreadPool(int mainTaskPool, int mainMaxTaskPool, int highTaskPool, int maxHighTaskPool) {
        this.init(mainTaskPool, mainMaxTaskPool, highTaskPool, maxHighTaskPool);
    }

    /**
     * Returns the eagerly built shared instance; there is no lazy creation or locking.
     */
    public static AliThreadPool instance() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (AliThreadPool)change.ipc$dispatch("instance.()Lcom/taobao/message/zhouyi/mvvm/thread/AliThreadPool;", new Object[0]) : instance;
    }

    private AliThreadPool() {
        this(4, 4, 4, 4);
    }

    private void init(int mainTaskPool, int mainMaxTaskPool, int highTaskPool, int maxHighTaskPool) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(IIII)V", new Object[]{this, new Integer(mainTaskPool), new Integer(mainMaxTaskPool), new Integer(highTaskPool), new Integer(maxHighTaskPool)});
        } else {
            // The 20-second keep-alive applies only to threads beyond the core size, so with core
            // equal to max (4 and 4 by default) idle threads are kept. The main pool's rejection
            // handler gets retry false and the high pool's gets true.
            this.mainThreadpool = new ThreadPoolExecutor(mainTaskPool, mainMaxTaskPool, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue(this.MAIN_QUEUE_POOL_SIZE), mainPriorityThreadFactory, new AliThreadPool.AbortPolicy(false));
            this.highPriorityThreadpool = new ThreadPoolExecutor(highTaskPool, maxHighTaskPool, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue(this.HIGHT_PRIORITY_QUEUE_POOL_SIZE), hightPriorityThreadFactory, new AliThreadPool.AbortPolicy(true));
            this.running = true;
            if(AppUtil.isDebug()){
                Log.d(TAG, "create instance:"+toString());
            }
        }
    }

    /**
     * Sends the task to the high-priority pool. The logged time covers only handing the task over,
     * not running it, and it is logged in every build.
     */
    public static void runNow(Runnable task) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("runNow.(Ljava/lang/Runnable;)V", new Object[]{task});
        } else {
            long starTime = System.currentTimeMillis();
            instance().runTaskNow(task);
            Log.d(TAG, "time run now" + (System.currentTimeMillis() - starTime));
        }
    }

    /**
     * Yields the high-priority pool's Future, or null when the pool is stopped or the task is null
     * (see addTask).
     */
    public static <T> Future<T> runNow(Callable<T> task) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Future)change.ipc$dispatch("runNow.(Ljava/util/concurrent/Callable;)Ljava/util/concurrent/Future;", new Object[]{task}) : instance().runTaskNow(task);
    }

    /**
     * Sends the task to mainThreadpool, whose threads run at low priority.
     */
    public static void runInBackground(Runnable task) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("runInBackground.(Ljava/lang/Runnable;)V", new Object[]{task});
        } else {
            instance().runTaskInBackground(task);
        }
    }

    public static <T> Future<T> runInBackground(Callable<T> task) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Future)change.ipc$dispatch("runInBackground.(Ljava/util/concurrent/Callable;)Ljava/util/concurrent/Future;", new Object[]{task}) : instance().runTaskInBackground(task);
    }

    public void runTaskNow(Runnable task) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("runTaskNow.(Ljava/lang/Runnable;)V", new Object[]{this, task});
        } else {
            this.addTask(task, true);
        }
    }

    public <T> Future<T> runTaskNow (Callable<T> task) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Future)change.ipc$dispatch("runTaskNow.(Ljava/util/concurrent/Callable;)Ljava/util/concurrent/Future;", new Object[]{this, task}) : this.addTask(task, true);
    }

    public void runTaskInBackground(Runnable task) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("runTaskInBackground.(Ljava/lang/Runnable;)V", new Object[]{this, task});
        } else {
            this.addTask(task, false);
        }
    }

    public <T> Future<T> runTaskInBackground (Callable<T> task) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (Future)change.ipc$dispatch("runTaskInBackground.(Ljava/util/concurrent/Callable;)Ljava/util/concurrent/Future;", new Object[]{this, task}) : this.addTask(task, false);
    }

    /**
     * When stopped, logs an error and drops the task; a null task is ignored silently after the
     * debug log.
     */
    private void addTask(Runnable task, boolean highPriority) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addTask.(Ljava/lang/Runnable;Z)V", new Object[]{this, task, new Boolean(highPriority)});
        } else if (!this.running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
        } else {
            if(AppUtil.isDebug()){
                Log.d(TAG, "addTask! an " + (highPriority ? "high" : "low") + " priority task enter!");
            }

            if (task != null) {
                this.excuteTask(highPriority ? this.highPriorityThreadpool : this.mainThreadpool, task, highPriority);
            }

        }
    }

    /**
     * Returns null instead of a Future when running is false or task is null, so callers must
     * null-check the result.
     */
    private <T> Future<T> addTask(Callable<T> task, boolean highPriority) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Future)change.ipc$dispatch("addTask.(Ljava/util/concurrent/Callable;Z)Ljava/util/concurrent/Future;", new Object[]{this, task, new Boolean(highPriority)});
        } else if (!this.running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return null;
        } else {
            if(AppUtil.isDebug()){
                Log.d(TAG, "addTask! an " + (highPriority ? "high" : "low") + " priority task enter!");
            }

            return task != null?this.submitTask(highPriority ? this.highPriorityThreadpool : this.mainThreadpool, task, highPriority):null;
        }
    }

    /**
     * On a live instance this only logs; pools are rebuilt only when running is false.
     */
    public void resume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("resume.()V", new Object[]{this});
        } else {
            if(AppUtil.isDebug()) {
                Log.d(TAG, "resume!");
            }

            // When stopped, builds fresh pools with the default sizes and sets running back to
            // true, so addTask accepts work again after destory().
            if (!this.running) {
                this.init(4, 4, 4, 4);
            }
        }
    }

    /**
     * shutdownNow discards queued tasks and interrupts running ones. running is cleared first so
     * addTask refuses new work; that check is what keeps calls away from the nulled pool fields
     * afterwards.
     */
    public void destory() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destory.()V", new Object[]{this});
        } else {

            if(AppUtil.isDebug()) {
                Log.d(TAG, "destroy!");
            }

            this.running = false;

            this.highPriorityThreadpool.shutdownNow();
            this.mainThreadpool.shutdownNow();
            this.highPriorityThreadpool = null;
            this.mainThreadpool = null;
        }
    }

    private void excuteTask(ThreadPoolExecutor exe, Runnable task, boolean highPriority) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("excuteTask.(Ljava/util/concurrent/ThreadPoolExecutor;Ljava/lang/Runnable;Z)V", new Object[]{this, exe, task, new Boolean(highPriority)});
        } else {

            if(AppUtil.isDebug()) {
                taskCount.incrementAndGet();
            }

            long starTime1 = System.currentTimeMillis();
            // Only for high-priority work, and only when the active thread count equals the core
            // size, an EmptyTask is executed and then removed. With all core threads busy, execute
            // just queues it, so remove normally takes it straight back out; if a worker has
            // already taken it, remove returns false and its run does nothing.
            if (exe.getActiveCount() == exe.getCorePoolSize() && highPriority) {
                AliThreadPool.EmptyTask et = new AliThreadPool.EmptyTask();
                exe.execute(et);
                exe.remove(et);
            }

            // These timing logs print in every build, not only debug.
            Log.d(TAG, "time run now excuteTask" + (System.currentTimeMillis() - starTime1));
            long starTime2 = System.currentTimeMillis();
            // A task that is already a TaskWrap is executed as is so it is not wrapped twice;
            // anything else gets a TaskWrap, which adds logging and exception handling around
            // run().
            if (task instanceof AliThreadPool.TaskWrap) {
                exe.execute(task);
                Log.d(TAG, "time run now excuteTask if" + (System.currentTimeMillis() - starTime2));
            } else {
                exe.execute(new AliThreadPool.TaskWrap(task));
                Log.d(TAG, "time run now excuteTask else" + (System.currentTimeMillis() - starTime2) +", ActiveCount = "+ exe.getActiveCount() + ", TaskCount = " + exe.getTaskCount() + ", PoolSize = " + exe.getPoolSize());
            }

            if(AppUtil.isDebug()) {
                Log.d(TAG, "executeTask! an " + (highPriority ? "high" : "low") + " priority task running!");
            }

        }
    }

    /**
     * Repeats excuteTask's empty-task step but does not wrap the Callable; exe.submit returns a
     * FutureTask that captures any exception and rethrows it from Future.get as
     * ExecutionException.
     */
    private <T> Future<T> submitTask(ThreadPoolExecutor exe, Callable<T> task, boolean highPriority) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Future)change.ipc$dispatch("submitTask.(Ljava/util/concurrent/ThreadPoolExecutor;Ljava/util/concurrent/Callable;Z)Ljava/util/concurrent/Future;", new Object[]{this, exe, task, new Boolean(highPriority)});
        } else {

            if(AppUtil.isDebug()) {
                taskCount.incrementAndGet();
            }

            if (exe.getActiveCount() == exe.getCorePoolSize() && highPriority) {
                AliThreadPool.EmptyTask et = new AliThreadPool.EmptyTask();
                exe.execute(et);
                exe.remove(et);
            }

            if(AppUtil.isDebug()) {
                Log.d(TAG, "executeTask! an " + (highPriority ? "high" : "low") + " priority task running!");
            }

            return exe.submit(task);
        }
    }

    /**
     * Runnable wrapper used by excuteTask; its constructor is private, so only AliThreadPool
     * creates instances.
     */
    public static class TaskWrap implements Runnable {
        public static transient volatile IpChange $ipChange;
        private Runnable realTask;
        public int rejectCount;
        /**
         * Snapshot of the shared counter at construction time, used only in debug log lines.
         */
        private int taskId = AliThreadPool.taskCount.get();

        private TaskWrap(Runnable realTask) {
            this.realTask = realTask;
        }

        public void run() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("run.()V", new Object[]{this});
            } else {

                if(AppUtil.isDebug())
                    Log.d("TaskWrap", "run start!id=task" + this.taskId);

                // In debug builds an exception shows a toast and is rethrown wrapped in
                // RuntimeException, which ends that worker thread and skips the finish log.
                // Otherwise it is logged and swallowed so the pool thread keeps running. Errors
                // are not caught here.
                try {
                    this.realTask.run();
                } catch (Exception e) {
                    if(AppUtil.isDebug()){
                        ToastUtil.showToast("AliThreadPool TaskWrap catch exception");
                        throw new RuntimeException(e);
                    }else{
                        Log.e(TAG, "TaskWrap.run! throw exception!", e);
                    }
                }

                if(AppUtil.isDebug())
                    Log.d("TaskWrap", "run finish!id=task" + this.taskId);
            }

        }
    }

    /**
     * Inner class whose run does nothing unless the hook is set; excuteTask and submitTask use it
     * only as a placeholder that is put into the queue and removed again.
     */
    public class EmptyTask implements Runnable {
        public static transient volatile IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("run.()V", new Object[]{this});
            }

        }
    }

    /**
     * Rejection handler for both pools. Unless the hook is set it does nothing, so a rejected task
     * is dropped without the RejectedExecutionException that the JDK's
     * ThreadPoolExecutor.AbortPolicy throws. Rejection happens after shutdown or when a queue is
     * full.
     */
    public static class AbortPolicy implements RejectedExecutionHandler {
        public static transient volatile IpChange $ipChange;
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("rejectedExecution.(Ljava/lang/Runnable;Ljava/util/concurrent/ThreadPoolExecutor;)V", new Object[]{this, r, e});
            }
        }
    }

    /**
     * Thread type created by mainPriorityThreadFactory.
     */
    public static class LowPriorityThread extends Thread {
        public static transient volatile IpChange $ipChange;

        private LowPriorityThread(Runnable r, String name) {
            super(r, name);
        }

        public void run() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("run.()V", new Object[]{this});
            } else {
                // 10 is Process.THREAD_PRIORITY_BACKGROUND. setThreadPriority(int) changes the
                // calling thread, so it must run here on the new thread, before super.run() starts
                // the pool's worker loop, and not in the factory.
                android.os.Process.setThreadPriority(10);
                super.run();
            }

        }

        // Lets patched code reach the superclass run() by method name hash.
        public static Object ipc$super(LowPriorityThread thread, String methodName, Object... args) {
            // Any method name whose hash differs from the single recognized value raises
            // InstantReloadException naming this class; a match calls Thread.run through
            // super$run.
            try {
                if (methodName.hashCode() != 1548812690) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/mvvm/thread/AliThreadPool$LowPriorityThread"));
                }
                thread.super$run();
                return null;
            } catch (Throwable undeclared) {
                // Every Throwable, including the InstantReloadException above, leaves through
                // rethrow$ unchanged.
                throw rethrow$(undeclared);
            }
        }

        /**
         * The cast to the type parameter is erased at run time, so checked exceptions pass out
         * without being declared or wrapped; the RuntimeException return type only lets callers
         * write throw.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Calls Thread.run directly, bypassing this class's override, so the priority change is
         * not repeated.
         */
        private void super$run() {
            super.run();
        }
    }
}
