/*
 * Runs background action calls one at a time, in queue order. enqueue queues each call and submits
 * this runnable only when executorRunning is false. run then drains the queue, invoking each call,
 * until a timed wait finds nothing.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.kit.util.MessageLog;

/**
 * Runs "background" action calls one after another on a thread of the manager's executor.
 */
public final class BackgroundPoster implements Runnable {

    private final PendingPostQueue queue;
    private final ActionManager actionManager;
    /**
     * Set by enqueue when it submits a run and cleared when that run ends. It is volatile because
     * finally clears it outside the lock.
     */
    private volatile boolean executorRunning;

    public BackgroundPoster(ActionManager actionManager) {
        this.actionManager = actionManager;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = new PendingPost(param, subscription);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                actionManager.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waits up to one second for a post, so calls that arrive close together are
                    // handled by the same run without a new submit.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        // Polling again under the same lock as enqueue catches a post queued after
                        // the timed poll. That enqueue saw the flag still true and submitted
                        // nothing, so the post must be taken here before the flag is cleared.
                        synchronized (this) {
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    actionManager.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop, and finally clears the flag. Posts still queued wait
                // for the next enqueue, which submits a fresh run.
                MessageLog.e("BackgroundPoster", Thread.currentThread().getName() + " was interrupted");
            }
        } finally {
            executorRunning = false;
        }
    }
}
