/*
 * A Scheduler that runs each task immediately on the calling thread, instead of handing it to a
 * pool.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

public class CurrentThreadScheduler implements Scheduler {
    @Override
    public void run(BaseRunnable runnable) {
        runnable.execute();
    }
}
