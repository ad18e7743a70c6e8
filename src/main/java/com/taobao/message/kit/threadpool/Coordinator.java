package com.taobao.message.kit.threadpool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs background tasks and keeps the subscribers that follow each BaseRunnable from creation to
 * execution.
 */
public class Coordinator {

    private static final List<CoordinatorThreadSubscriber> sThreadSubscribers = new CopyOnWriteArrayList<>();

    /**
     * Runs the task on the kit's thread pool.
     */
    public static void doBackGroundTask(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }

    public static void addThreadSubscriber(CoordinatorThreadSubscriber subscriber) {
        if (subscriber != null && !sThreadSubscribers.contains(subscriber)) {
            sThreadSubscribers.add(subscriber);
        }
    }

    static List<CoordinatorThreadSubscriber> getThreadSubscribers() {
        return sThreadSubscribers;
    }
}
