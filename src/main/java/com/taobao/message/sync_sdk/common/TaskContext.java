/*
 * Records how one task run ended and shares an AsyncToSyncLock between the calls: onStart calls
 * tryWait on the lock, while onComplete and onError set taskStatus and then call tryNotify on that
 * same lock. isComplete and isError only read the stored status. When the static $ipChange hook is
 * non-null, every method hands its call to the hook instead of running its own body.
 */
package com.taobao.message.sync_sdk.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.lock.AsyncToSyncLock;

public class TaskContext {

    public transient static volatile IpChange $ipChange;

    public final static int TASK_INVALID = -1;

    public final static int TASK_STATUS_COMPLETE = 1;

    public final static int TASK_STATUS_ERROR = 2;

    /**
     * Starts at TASK_INVALID, so both isComplete and isError report false until a callback runs;
     * volatile makes a status written on one thread visible to reads on another.
     */
    private volatile int taskStatus = TASK_INVALID;

    private AsyncToSyncLock asyncToSyncLock = new AsyncToSyncLock();

    public TaskContext() {
    }

    public void onComplete() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onComplete.()V", new Object[]{this});
            return;
        }
        // The status is written before tryNotify, so code that runs after the notification reads
        // this value rather than TASK_INVALID.
        this.taskStatus = TASK_STATUS_COMPLETE;
        this.asyncToSyncLock.tryNotify();
    }

    public void onError() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.()V", new Object[]{this});
            return;
        }
        this.taskStatus = TASK_STATUS_ERROR;
        this.asyncToSyncLock.tryNotify();
    }

    public void onStart() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        this.asyncToSyncLock.tryWait();
    }

    public boolean isComplete() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isComplete.()Z", new Object[]{this});
        }
        return taskStatus == TASK_STATUS_COMPLETE;
    }

    public boolean isError() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isError.()Z", new Object[]{this});
        }
        return taskStatus == TASK_STATUS_ERROR;
    }
}
