/* Stand-in for the common service kit's service proxy (outside SDK): hands out the app's context and the shared
 * services by name ("common_logger": a logger to android.util.Log, "common_thread_pool": a cached thread pool). */
package com.alibaba.android.common;

import android.content.Context;
import android.util.Log;

import com.taobao.sns.AppCoreInit;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ServiceProxy {
    public static final String COMMON_LOGGER = "common_logger";
    public static final String COMMON_THREAD_POOL = "common_thread_pool";

    private static final ILogger LOGGER = new ILogger() {
        @Override
        public void logd(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }
    };

    private static final IThreadPool THREAD_POOL = new IThreadPool() {
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();

        @Override
        public Future<?> submit(Runnable task, int priority) {
            return mExecutor.submit(task);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task, int priority) {
            return mExecutor.submit(task);
        }
    };

    public Context getApplicationContext() {
        return AppCoreInit.sApplication;
    }

    /** The shared service of this name, or null. */
    public Object getService(String name) {
        if (COMMON_LOGGER.equals(name)) {
            return LOGGER;
        }
        if (COMMON_THREAD_POOL.equals(name)) {
            return THREAD_POOL;
        }
        return null;
    }
}
