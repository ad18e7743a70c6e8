package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;

/**
 * The default scheduler: runs each task on the background pool.
 */
public class DefalutScheduler implements Scheduler {

    @Override
    public void run(BaseRunnable runnable) {
        Coordinator.doBackGroundTask(runnable);
    }
}
