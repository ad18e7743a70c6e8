package com.taobao.monitor.performance;

import java.util.Map;

/**
 * Performance record of one rendered page (a weex instance): its start, stages, events, values
 * and end.
 */
public interface IWXApmAdapter {

    void onStart();

    void onStart(String topic);

    void onEvent(String eventName, Object obj);

    void onStage(String stageName, long timestamp);

    void addProperty(String key, Object value);

    void addStatistic(String key, double value);

    void addBiz(String bizName, Map<String, Object> bizArgs);

    void addBizStage(String eventName, Map<String, Object> eventArgs);

    void addBizAbTest(String bizName, Map<String, Object> bizArgs);

    void onEnd();

    void onStop();
}
