package com.taobao.android.behavix.task;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A behaviour task: its config ("taskConfig" of the task data), its input ("inputData") and the callback.
 * The config may hold a condition: {"condition": {key: value}} that the input must match.
 */
public class BehaviXTask implements Runnable {
    public final BehaviXTaskType taskType;
    public final Map<String, Object> taskData;
    protected final BehaviXTaskCallback callback;
    protected JSONObject taskConfig;
    protected Map<String, Object> inputData;

    @SuppressWarnings("unchecked")
    public BehaviXTask(BehaviXTaskType taskType, Map<String, Object> taskData, BehaviXTaskCallback callback) {
        this.taskType = taskType;
        this.taskData = taskData;
        this.callback = callback;
        if (taskData != null) {
            Object config = taskData.get("taskConfig");
            if (config instanceof JSONObject) {
                taskConfig = (JSONObject) config;
            } else if (config instanceof Map) {
                taskConfig = new JSONObject((Map<String, Object>) config);
            }
            Object input = taskData.get("inputData");
            if (input instanceof Map) {
                inputData = (Map<String, Object>) input;
            }
        }
    }

    @Override
    public void run() {
    }

    /**
     * Whether the input matches every key of the config's condition (no condition: always).
     */
    protected boolean isTaskConditionMeet() {
        JSONObject condition = taskConfig == null ? null : taskConfig.getJSONObject("condition");
        if (condition == null || condition.isEmpty()) {
            return true;
        }
        if (inputData == null) {
            return false;
        }
        for (Map.Entry<String, Object> entry : condition.entrySet()) {
            Object value = inputData.get(entry.getKey());
            if (value == null || !String.valueOf(value).equals(String.valueOf(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
