package com.taobao.update.adapter;

/**
 * Runs the updater's work off the main thread, now or after a delay.
 */
public interface ThreadExecutor {

    void execute(Runnable runnable);

    void delayExecute(Runnable runnable, int delayMillisecond);
}
