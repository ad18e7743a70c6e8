/*
 * Hands async action calls to the manager's executor. enqueue queues the call and submits this
 * runnable once for that call, and each run takes one call off the queue and invokes it, so calls
 * run concurrently.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

/**
 * Runs each "async" action call on its own task of the manager's executor.
 */
public class AsyncPoster implements Runnable {

    private final PendingPostQueue queue;
    private final ActionManager actionManager;

    public AsyncPoster(ActionManager actionManager) {
        this.actionManager = actionManager;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, ActionParam param) {
        queue.enqueue(new PendingPost(param, subscription));
        actionManager.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        // Runs and enqueued posts pair one to one, so a run does not expect an empty queue. Which
        // post a run picks follows queue order, not the order of submission.
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        actionManager.invokeSubscriber(pendingPost);
    }
}
