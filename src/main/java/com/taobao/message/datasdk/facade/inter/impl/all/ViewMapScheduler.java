/*
 * Runs background tasks for the view-map code on one shared executor named ViewMapPool. doAsyncRun
 * submits a runnable and returns without waiting for it, which is how reconciliationViewMapV2
 * moves its work off the calling thread.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Desc:  用来执行透出需要的非UIThread任务
 *
 */
public class ViewMapScheduler {


    public static transient volatile IpChange $ipChange;
    /**
     * Built with 3 and 8 as its sizing arguments. The static block below casts it to
     * ThreadPoolExecutor, so class initialization fails if it is not one, and lets its core
     * threads end when idle.
     */
    private static volatile ExecutorService searchPool =
            new SaturativeExecutor(3, 8, "ViewMapPool");

    public static void doAsyncRun(BaseRunnable runnable) {
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("doAsyncRun.(Lcom/taobao/message/kit/threadpool/BaseRunnable;)V",new Object[]{runnable});
            return ;
        }
        searchPool.execute(runnable);

    }

    static {
        ((ThreadPoolExecutor) searchPool).allowCoreThreadTimeOut(true);
    }


}
