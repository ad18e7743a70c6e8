package com.taobao.message.kit.task;

import com.taobao.message.kit.callback.CallBack2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request that ConcurrentExecuteOneceTaskManager runs at most once at a time per task key: calls
 * with the same key while it runs only add their callbacks. A success is cached under the cache key
 * (as getCacheObject makes it), so a later task whose task key equals that cache key is answered
 * from the cache without running. Subclasses do the work in excute() and end it with onSuccess or
 * onError.
 */
public abstract class ConcurrentExecuteOneceTask {

    protected final List<CallBack2> mCallBacks = new CopyOnWriteArrayList<>();
    private final String mTaskKey;
    private final String mCacheKey;
    private final String mTaskId;

    public ConcurrentExecuteOneceTask(String taskKey, String cacheKey, String taskId) {
        this.mTaskKey = taskKey;
        this.mCacheKey = cacheKey;
        this.mTaskId = taskId;
    }

    public String getTaskKey() {
        return mTaskKey;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public List<CallBack2> getCallBacks() {
        return mCallBacks;
    }

    /** Starts the work; the result must come back through onSuccess or onError. */
    public abstract void excute();

    /** What is cached (and handed to the callbacks) for a success with the given results. */
    public abstract Object getCacheObject(Object... objects);

    /** Caches the result, tells every callback and ends the task. */
    public void onSuccess(String result) {
        Object value = getCacheObject(result);
        ConcurrentExecuteOneceTaskManager.getInstance().onTaskFinish(this, value, true);
        for (CallBack2 callBack : mCallBacks) {
            callBack.onSuccess(value);
        }
    }

    /** Tells every callback about the failure and ends the task; nothing is cached. */
    public void onError(int code, String info) {
        ConcurrentExecuteOneceTaskManager.getInstance().onTaskFinish(this, null, false);
        for (CallBack2 callBack : mCallBacks) {
            callBack.onError(code, info);
        }
    }
}
