/*
 * Runs search tasks asynchronously on one static pool that every caller shares; the static block
 * lets idle core threads time out.
 */
package com.taobao.message.search;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class SearchScheduler {

    private static volatile ExecutorService searchPool = new SaturativeExecutor(6, 8, "SearchPool", 30);

    static {
        ((ThreadPoolExecutor) searchPool).allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the runnable and returns at once; no result comes back to the caller.
     */
    public static void doAsyncRun(BaseRunnable runnable) {
        searchPool.execute(runnable);
    }
}
