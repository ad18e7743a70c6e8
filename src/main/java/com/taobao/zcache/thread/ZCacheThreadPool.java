/*
 * Runs Runnables on one shared, lazily created singleton pool, which is either a caller-supplied
 * ExecutorService or a ThreadPoolExecutor built on first use. Unnamed tasks go straight to the
 * executor. Named tasks are submitted and their Futures kept in an insertion-ordered map, so
 * reusing a name cancels the earlier task. Once the map holds CORE_POOL_SIZE - 1 unfinished
 * entries, a new name cancels the oldest one. Any injected executor must be set before the first
 * execute or getExecutor call, because both create the default pool. Each method first hands off
 * to the $ipChange dispatcher when one is installed.
 */
package com.taobao.zcache.thread;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.log.ZLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZCacheThreadPool {
    public static transient volatile IpChange $ipChange;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 500;
    private static volatile ZCacheThreadPool threadManager;
    private ExecutorService executor = null;
    /**
     * Insertion order makes the first key the oldest named task, which is the one evicted when the
     * cap is reached.
     */
    public LinkedHashMap<String, Future> tasks = new LinkedHashMap<>(CORE_POOL_SIZE - 1);
    private static String TAG = "ZCacheThreadPool";

    public synchronized void setClientExecutor(Executor e) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setClientExecutor.(Ljava/util/concurrent/Executor;)V", new Object[] { this, e });
            return;
        }
        // Ignored without notice once any executor exists or when the argument is not an
        // ExecutorService; when accepted, the static TAG gains a suffix so later log lines show
        // that the client pool is in use.
        if (this.executor == null && e != null && (e instanceof ExecutorService)) {
            TAG += "tb";
            this.executor = (ExecutorService)e;
        }
    }

    public static ZCacheThreadPool getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ZCacheThreadPool)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/zcache/thread/ZCacheThreadPool;", new Object[0]);
        }
        // Double-checked locking on the volatile field, so only one instance is ever created.
        if (null == threadManager) {
            synchronized(ZCacheThreadPool.class) {
                if (null == threadManager) {
                    threadManager = new ZCacheThreadPool();
                }
            }
        }
        return threadManager;
    }

    public void execute(Runnable task) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[] { this, task });
            return;
        }
        execute(task, null);
    }

    public synchronized void execute(Runnable task, String taskName) {
        final String firstTaskName;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;Ljava/lang/String;)V", new Object[] { this, task, taskName });
            return;
        }
        // The queue holds only CORE_POOL_SIZE tasks; once all MAX_POOL_SIZE threads are busy and
        // the queue is full, the default handler throws RejectedExecutionException.
        if (null == this.executor) {
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 500L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(CORE_POOL_SIZE));
        }
        // A null task is only logged, and this happens after the pool has already been created.
        if (null == task) {
            ZLog.w(TAG, "execute task is null.");
            return;
        }
        // Pruning finished tasks first keeps them from counting toward the cap.
        refreshTaskMap();
        if (!TextUtils.isEmpty(taskName)) {
            // When the named-task map is full and the name is new, the oldest named task is cancelled to make room.
            if (this.tasks.size() == 0 || this.tasks.size() != CORE_POOL_SIZE - 1 || this.tasks.containsKey(taskName)) {
                // A reused name returns the previous Future, which is cancelled with interruption;
                // re-putting an existing key keeps its original position in the order.
                Future pFuture = this.tasks.put(taskName, this.executor.submit(task));
                if (null != pFuture) {
                    pFuture.cancel(true);
                }
                ZLog.d(TAG, "overlap the same name task:[" + taskName + "]");
            } else {
                Set<String> keys = this.tasks.keySet();
                // With keys a, b, c, d live and cap 4, a new name e cancels a, leaving b, c, d, e.
                firstTaskName = (String)keys.toArray()[0];
                Future future = this.tasks.remove(firstTaskName);
                if (null != future) {
                    future.cancel(true);
                }
                this.tasks.put(taskName, this.executor.submit(task));
                ZLog.d(TAG, "remove first task:[" + firstTaskName + "]");
            }
        } else {
            // Unnamed tasks are not tracked, so nothing here can cancel them later.
            this.executor.execute(task);
        }
        ZLog.d(TAG, "activeTask count after:" + ((ThreadPoolExecutor)this.executor).getActiveCount());
    }

    // Drops named tasks that have already finished.
    private void refreshTaskMap() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshTaskMap.()V", new Object[] { this });
            return;
        }
        if (this.tasks.size() == 0)
            return;
        // The active-thread count is used only as the initial capacity of the rebuilt map.
        int len = ((ThreadPoolExecutor)this.executor).getActiveCount();
        LinkedHashMap<String, Future> refreshTaskMap = new LinkedHashMap<>(len);
        for (Map.Entry<String, Future> taskFuture : this.tasks.entrySet()) {
            if (!taskFuture.getValue().isDone())
                refreshTaskMap.put(taskFuture.getKey(), taskFuture.getValue());
        }
        // The map is rebuilt in iteration order, which keeps the oldest-first ordering that
        // eviction relies on.
        this.tasks.clear();
        this.tasks.putAll(refreshTaskMap);
    }

    public synchronized ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
            return (ExecutorService)ipChange.ipc$dispatch("getExecutor.()Ljava/util/concurrent/ExecutorService;", new Object[] { this });
        // Creates the same default pool as execute, so any later setClientExecutor call has no
        // effect.
        if (this.executor == null)
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 500L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(CORE_POOL_SIZE));
        return this.executor;
    }
}
