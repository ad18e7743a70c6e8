/*
 * Singly linked first-in, first-out queue of pending posts. Every method locks the queue, so
 * posters can enqueue and poll from different threads.
 */
package com.taobao.message.container.common.action.poster;

/**
 * First in, first out queue of pending posts.
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        // Wakes a thread blocked in the timed poll.
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
            pendingPost.next = null;
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits once, for at most the given millis, then returns whatever poll finds, or null
            // if nothing arrived.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
