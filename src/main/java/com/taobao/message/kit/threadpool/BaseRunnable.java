package com.taobao.message.kit.threadpool;

/**
 * A task for the kit's thread pools. The work goes in execute(). The subscribers registered with
 * Coordinator see each task when it is created and again right before it runs on its worker.
 */
public abstract class BaseRunnable implements Runnable {

    public BaseRunnable() {
        for (CoordinatorThreadSubscriber subscriber : Coordinator.getThreadSubscribers()) {
            subscriber.runnableInit(this);
        }
    }

    @Override
    public void run() {
        for (CoordinatorThreadSubscriber subscriber : Coordinator.getThreadSubscribers()) {
            subscriber.beforeExecute(this);
        }
        execute();
    }

    /**
     * The work of the task.
     */
    public abstract void execute();
}
