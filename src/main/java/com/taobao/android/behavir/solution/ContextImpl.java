package com.taobao.android.behavir.solution;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context of one task run: the task's config, the event that triggered it, the page instance (the
 * event's session), the values the steps share (ext map) and the run's trace.
 */
public class ContextImpl implements BHRContext {
    private final BHRTaskConfigBase config;
    private final BHREvent event;
    private final JSONObject triggerEvent;
    private final Map<String, Object> extMap = new ConcurrentHashMap<>();
    private final IUcpTracker ucpTracker = TrackUtils.newTracker();
    private String instanceId;

    public ContextImpl(BHRTaskConfigBase config, BHREvent event) {
        this.config = config;
        this.event = event;
        this.triggerEvent = event == null ? new JSONObject() : event.toJsonObject();
        this.instanceId = event == null ? null : event.sessionId;
    }

    public BHRTaskConfigBase getConfig() {
        return config;
    }

    public BHREvent getEvent() {
        return event;
    }

    public JSONObject getTriggerEvent() {
        return triggerEvent;
    }

    /**
     * The task's config as the server gave it.
     */
    public JSONObject getTaskConfig() {
        return config == null ? new JSONObject() : config.getOriginal();
    }

    @Override
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public void putKVToExt(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            extMap.remove(key);
        } else {
            extMap.put(key, value);
        }
    }

    public <T> T getValueFromExt(String key, Class<T> type) {
        Object value = key == null ? null : extMap.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public IUcpTracker getUcpTracker() {
        return ucpTracker;
    }
}
