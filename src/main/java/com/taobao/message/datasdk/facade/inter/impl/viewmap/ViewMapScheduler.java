/*
 * Runs view-map work off the caller's thread on one shared static pool; doAsyncRun only queues the
 * runnable and returns.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ViewMapScheduler {
    /**
     * The static block below lets core threads time out when idle, so the pool can shrink to zero
     * threads between bursts.
     */
    private static volatile ExecutorService viewMapPool = new SaturativeExecutor(2,8,"ViewMapPool",60);

    static{
        ((ThreadPoolExecutor) viewMapPool).allowCoreThreadTimeOut(true);

    }

    public static void doAsyncRun(BaseRunnable runnable){
        viewMapPool.execute(runnable);
    }
}
