/*
 * Delivers action calls on the thread of the given Looper, in queue order. enqueue adds a call and
 * sends a message only if none is pending. handleMessage invokes queued calls until the queue is
 * empty or its time budget is spent. In the latter case it sends itself another message, so other
 * work on that thread runs in between. handlerActive records whether a message is pending or being
 * handled.
 */
package com.taobao.message.container.common.action.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

/**
 * Runs action calls on a Looper's thread (the main thread for "main"), giving the thread back
 * after maxMillisInsideHandleMessage and going on in the next message.
 */
public class HandlerPoster extends Handler {

    private final PendingPostQueue queue;
    /**
     * Time budget for one handleMessage, in uptime millis. For example, with 10 and calls of 4 ms
     * each, the elapsed time reads 4, 8, then 12, which is at least 10, so three calls run before
     * a resend.
     */
    private final int maxMillisInsideHandleMessage;
    private final ActionManager actionManager;
    private boolean handlerActive;

    public HandlerPoster(ActionManager actionManager, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.actionManager = actionManager;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = new PendingPost(param, subscription);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // Only the first post after the handler goes idle sends a message. Later posts are
            // picked up by the loop already scheduled.
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new IllegalStateException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // A post queued after the unlocked poll saw handlerActive still true and
                        // sent no message, so it must be taken here before the flag is cleared.
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                actionManager.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // The budget is checked only after a call, so each message runs at least one call
                // even if that call alone takes longer than the budget.
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new IllegalStateException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a follow-up message was sent. An exception from a call leaves
            // it false, so the next enqueue sends a new message.
            handlerActive = rescheduled;
        }
    }
}
