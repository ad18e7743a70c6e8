package com.taobao.message.kit.task;

import com.taobao.message.kit.callback.CallBack2;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs ConcurrentExecuteOneceTasks so that one task key has at most one run in flight, and answers
 * tasks whose key has a cached success straight from the cache.
 */
public class ConcurrentExecuteOneceTaskManager {

    private static final ConcurrentExecuteOneceTaskManager INSTANCE = new ConcurrentExecuteOneceTaskManager();

    private final Map<String, ConcurrentExecuteOneceTask> running = new HashMap<>();
    private final Map<String, Object> cache = new HashMap<>();

    public static ConcurrentExecuteOneceTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A cached value for the task key goes to the task's callbacks at once. Otherwise, if a task
     * with the same key runs, the callbacks join it; else the task is started.
     */
    public void checkExcute(ConcurrentExecuteOneceTask task) {
        if (task == null) {
            return;
        }
        String key = task.getTaskKey();
        Object cached;
        synchronized (this) {
            cached = cache.get(key);
            if (cached == null) {
                ConcurrentExecuteOneceTask current = running.get(key);
                if (current != null) {
                    current.getCallBacks().addAll(task.getCallBacks());
                    return;
                }
                running.put(key, task);
            }
        }
        if (cached != null) {
            for (CallBack2 callBack : task.getCallBacks()) {
                callBack.onSuccess(cached);
            }
            return;
        }
        task.excute();
    }

    /** Called by the task when it ends: frees its key and caches a successful non-null value. */
    synchronized void onTaskFinish(ConcurrentExecuteOneceTask task, Object value, boolean success) {
        if (running.get(task.getTaskKey()) == task) {
            running.remove(task.getTaskKey());
        }
        if (success && value != null && task.getCacheKey() != null) {
            cache.put(task.getCacheKey(), value);
        }
    }
}
