package com.alibaba.sharkupload.core.threadpool;

/**
 * The app's worker threads that uploads run on.
 */
public interface IThreadPool {

    void execute(Runnable runnable);
}
