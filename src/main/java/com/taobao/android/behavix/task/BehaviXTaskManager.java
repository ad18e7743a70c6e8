/*
 * Hands tasks to the shared single-thread worker, so tasks run one at a time in submission order.
 */
package com.taobao.android.behavix.task;

import com.taobao.android.behavix.utils.TaskExecutor;

/**
 * Runs behaviour tasks on the kit's worker.
 */
public class BehaviXTaskManager {
    private static final BehaviXTaskManager sInstance = new BehaviXTaskManager();

    public static BehaviXTaskManager getInstance() {
        return sInstance;
    }

    public void executeTaskAsync(BehaviXTask task) {
        // A null task is dropped silently.
        if (task != null) {
            TaskExecutor.getInstance().submit(task);
        }
    }
}
