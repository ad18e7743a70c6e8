package com.taobao.rxm.schedule;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Work handed to a scheduler. Queued actions run higher priority first and, at the same priority,
 * in the order they were made. An action that may run on the caller's thread when the queue is
 * full says so with isAllowedDirectRun.
 */
public abstract class ScheduledAction implements Runnable, Comparable<ScheduledAction> {
    private static final AtomicLong sSequence = new AtomicLong();

    private final int mPriority;
    private final boolean mAllowedDirectRun;
    private final long mSequence = sSequence.getAndIncrement();

    public ScheduledAction(int priority, boolean allowedDirectRun) {
        mPriority = priority;
        mAllowedDirectRun = allowedDirectRun;
    }

    public boolean isAllowedDirectRun() {
        return mAllowedDirectRun;
    }

    @Override
    public int compareTo(ScheduledAction other) {
        if (mPriority != other.mPriority) {
            return mPriority > other.mPriority ? -1 : 1;
        }
        return Long.compare(mSequence, other.mSequence);
    }
}
