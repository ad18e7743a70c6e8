/*
 * Builds and shares a thread pool whose queue hands out tasks by priority, and resizes that pool
 * when the network changes. getDefaulThreadPoolExecutor lazily creates one PriorityExecutor sized
 * from the CPU count. Once NetworkBroadcastReceiver is registered, it reads the active network on
 * each connectivity broadcast and sets both the core and maximum sizes to a count picked from the
 * connection type. Tasks submitted with a priority are wrapped in ComparableFutureTask so the
 * PriorityBlockingQueue can order them, and the newTaskFor overrides pass those wrappers through
 * untouched.
 */
package com.cyrarex.mobile.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.tao.TaoApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EtaoThreadPoolExecutorFactory {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static ThreadPoolExecutor threadPoolExecutor;

    private static final int KEEP_ALIVE_TIME = 60;
    private static final int QUEEN_COUNT = 50;
    private static int corePoolSize = 2;
    private static int maxPoolSize = 4;
    /**
     * Static fields initialize in text order, so this takes corePoolSize's literal 2 before the
     * static block below raises corePoolSize. It serves as the fallback size when the network is
     * down or of an unknown type.
     */
    private static int mCurrentPoolSize = corePoolSize;
    private static int priority = 5;

    static {
        // Sizes the pool from the CPU count: with 4 cores, corePoolSize becomes 5 and maxPoolSize
        // becomes 9.
        int cpuCoreNum = Runtime.getRuntime().availableProcessors();
        corePoolSize = cpuCoreNum + 1;
        maxPoolSize = cpuCoreNum * 2 + 1;
    }

    /**
     * Synchronized so that concurrent first calls create only one executor; later calls return the
     * same instance, which is the one adjustThreadCount resizes.
     */
    public static synchronized ThreadPoolExecutor getDefaulThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = EtaoThreadPoolExecutorFactory.createExecutor(priority, corePoolSize, maxPoolSize, KEEP_ALIVE_TIME, QUEEN_COUNT);
        }
        return threadPoolExecutor;
    }
    public static PriorityExecutor createExecutor(int prop, int initThreadCount, int maxThreadCount, int aliveTime, int queenCount) {
        BlockingQueue<Runnable> queue = null;
        // PriorityBlockingQueue is unbounded, so queenCount is only its initial capacity. A value
        // of zero or less picks a FIFO LinkedBlockingQueue, which does not order tasks by
        // priority.
        if (queenCount > 0) {
            queue = new PriorityBlockingQueue<Runnable>(queenCount);
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }
        ThreadFactory factory = new EtaoThreadFactory(prop);
        return new PriorityExecutor(initThreadCount, maxThreadCount, KEEP_ALIVE_TIME, TimeUnit.SECONDS, queue, factory);
    }

    public static class NetworkBroadcastReceiver extends BroadcastReceiver {
        static final String EXTRA_AIRPLANE_STATE = "state";

        /**
         * Listens for airplane-mode and connectivity broadcasts on the application context. Call
         * unregister only after register, since Android rejects unregistering a receiver that is
         * not registered.
         */
        void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            TaoApplication.context.registerReceiver(this, intentFilter);
        }

        void unregister() {
            TaoApplication.context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Airplane-mode broadcasts never resize the pool. Only connectivity changes reach
            // adjustThreadCount, and for those the active network is looked up fresh from
            // ConnectivityManager.
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                if (!intent.hasExtra(EXTRA_AIRPLANE_STATE)) {
                    return;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager conn = (ConnectivityManager) TaoApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                adjustThreadCount(networkInfo);
            }
        }

        // 根据当前网络类型调整线程池大小
        private void adjustThreadCount(NetworkInfo info) {

            int threadCount;
            // Maps the connection type to a size. LTE, HSPA+ and eHRPD get 3; UMTS, CDMA and EVDO
            // get 2; GPRS and EDGE get 1; Wi-Fi, WiMAX and Ethernet get the CPU-based maxPoolSize.
            // No connection or an unknown type falls back to mCurrentPoolSize.
            if (info == null || !info.isConnectedOrConnecting()) {
                threadCount = mCurrentPoolSize;
            } else {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                threadCount = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                threadCount = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                threadCount = 1;
                                break;
                            default:
                                // UNKNOWN
                                threadCount = mCurrentPoolSize;
                        }

                        break;

                    // WIFI
                    case ConnectivityManager.TYPE_WIFI:
                        threadCount = maxPoolSize;
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_ETHERNET:
                        threadCount = maxPoolSize;
                        break;
                    default:
                        threadCount = mCurrentPoolSize;
                }
            }
            ThreadPoolExecutor executor = getDefaulThreadPoolExecutor();
            // The order keeps the core size from ever exceeding the maximum, because
            // setMaximumPoolSize throws when asked for less than the current core size. Growing
            // from a maximum of 4 to 9 raises the maximum first; shrinking from 9 to 3 lowers the
            // core first. Both sizes end equal.
            if (threadCount > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(threadCount);
                executor.setCorePoolSize(threadCount);
            } else {
                executor.setCorePoolSize(threadCount);
                executor.setMaximumPoolSize(threadCount);
            }
        }

    }

    static class ComparableFutureTask<T> extends FutureTask<T> implements Comparable<ComparableFutureTask<T>> {
        volatile int priority = 0;

        public ComparableFutureTask(Runnable runnable, T result, int priority) {
            super(runnable, result);
            this.priority = priority;
        }

        public ComparableFutureTask(Callable<T> callable, int priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(ComparableFutureTask<T> another) {
            // The reversed comparison puts higher numbers first. For this=5 and another=1 it
            // returns 1.compareTo(5) = -1, so this task sorts ahead, and the queue, which takes
            // its least element, runs it first.
            return Integer.valueOf(another.priority).compareTo(this.priority);
        }
    }

    public static class PriorityExecutor extends ThreadPoolExecutor {

        public PriorityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory factory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory);
        }

        public static ExecutorService newFixedThreadPool(int nThreads) {
            return new PriorityExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new EtaoThreadFactory(priority));
        }

        /**
         * super.submit calls newTaskFor(runnable, null), which returns this ComparableFutureTask
         * unchanged, so the object queued and the object returned are both the prioritized
         * wrapper.
         */
        public Future<?> submit(Runnable runnable, int priority) {
            return super.submit(new ComparableFutureTask(runnable, (Object) null, priority));
        }

        public Future<?> submit(Callable task, int priority) {
            RunnableFuture future = this.newTaskFor(task, priority);
            this.execute(future);
            return future;
        }

        public void execute(Runnable command, int priority) {
            super.execute(new ComparableFutureTask(command, (Object) null, priority));
        }

        /**
         * Returns the task as given instead of wrapping it, so the ComparableFutureTask built by
         * the priority methods reaches the queue with its priority intact. Anything passed here
         * must already be a RunnableFuture.
         */
        protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return (RunnableFuture) callable;
        }

        protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
            return (RunnableFuture) runnable;
        }

        protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable, int priority) {
            return new ComparableFutureTask(callable, priority);
        }
    }

    static class EtaoThreadFactory implements ThreadFactory {

        private int priority;

        public EtaoThreadFactory(int proiority) {
            priority = proiority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement gives each new thread a distinct index starting at 0, shared across
            // every EtaoThreadFactory.
            int index = COUNTER.getAndIncrement();
            Thread thread = new Thread(r, "EtaoMtopThreadPool:" + index);
            return thread;
        }
    }
}
