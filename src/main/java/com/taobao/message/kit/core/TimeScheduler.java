package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

/**
 * A scheduler that can also run work after a delay (ms).
 */
public interface TimeScheduler extends Scheduler {

    void run(BaseRunnable runnable, long delayMillis);
}
