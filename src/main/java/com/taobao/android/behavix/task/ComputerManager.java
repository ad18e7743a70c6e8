package com.taobao.android.behavix.task;

import java.util.Map;

/**
 * Runs on-device models (by name or by alias). The model engine is a script engine that this build does not
 * carry: every run reports that it is not available.
 */
public class ComputerManager {
    public static final String ERROR_NOT_AVAILABLE = "MODEL_ENGINE_NOT_AVAILABLE";

    public static void runCompute(String bizName, String modelName, Map<String, Object> data, ComputerCallback callback) {
        if (callback != null) {
            callback.onError(bizName + "#" + modelName, ERROR_NOT_AVAILABLE, "model engine not available", null);
        }
    }

    public static void runComputeByAlias(String bizName, String alias, Map<String, Object> data, ComputerCallback callback) {
        runCompute(bizName, alias, data, callback);
    }
}
