/*
 * Lazily creates one shared scheduled executor with a single daemon thread. Queued tasks run one
 * after another, and the thread never keeps the process alive.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * 配置中心的后台线程：本地加载、同步请求与延迟重试都在这里排队执行
 */
public class ConfigCenterExecutorFactory {

    private static volatile ScheduledExecutorService executor;

    public static ScheduledExecutorService getDefaultScheduledExecutorService() {
        // Double-checked locking: the volatile field lets the first check skip the lock once the
        // executor exists, and the second check stops two threads from both creating one.
        if (executor == null) {
            synchronized (ConfigCenterExecutorFactory.class) {
                if (executor == null) {
                    executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "ConfigCenter");
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return executor;
    }
}
