package com.alibaba.wxlib.thread.threadpool;

/**
 * A task of the IM thread pool that the monitor can follow: when it was committed, the thread that
 * runs it, when it started and how long it has run.
 */
public class WxRunnable implements Runnable {

    private final Runnable mTask;
    public final long commitTime = System.currentTimeMillis();
    public volatile Thread mThread;
    public volatile long startRunTime;
    public volatile long runTime;

    public WxRunnable(Runnable task) {
        this.mTask = task;
    }

    @Override
    public void run() {
        mTask.run();
    }
}
