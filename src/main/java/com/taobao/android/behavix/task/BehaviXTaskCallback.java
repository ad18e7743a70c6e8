package com.taobao.android.behavix.task;

import java.util.Map;

/**
 * Hears a task's end with its result, or its failure.
 */
public interface BehaviXTaskCallback {
    void onSuccess(BehaviXTask task, Map<String, Object> result);

    void onFailure(BehaviXTask task, String errorCode, String errorMsg);
}
