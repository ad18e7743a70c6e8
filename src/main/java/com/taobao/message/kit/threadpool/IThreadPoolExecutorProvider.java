package com.taobao.message.kit.threadpool;

/**
 * Lets the app give the SDK its own thread pools. Nothing is asked of it so far.
 */
public interface IThreadPoolExecutorProvider {
}
