/*
 * Mutable event record with public fields. buildInternalEvent makes events of the INTERNAL action
 * type stamped with the current time, and toJsonObject copies every field into a JSON object.
 */
package com.taobao.android.behavir.event;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A user behaviour event (page view, tap, expose, or an internal one): where, what, its arguments and when.
 */
public class BHREvent {
    public static final String INTERNAL = "internal";

    public String sessionId;
    public String scene;
    public String actionType;
    public String actionName;
    public Map<String, String> bizArgsMap;
    public JSONObject bizArgKVMapObject;
    /**
     * Milliseconds since the epoch; 0 or less means unset, and the decision engine stamps such
     * events on dispatch.
     */
    public long createTime;

    public static BHREvent buildInternalEvent(String scene, String actionName, String sessionId) {
        BHREvent event = new BHREvent();
        event.scene = scene;
        event.actionType = INTERNAL;
        event.actionName = actionName;
        event.sessionId = sessionId;
        event.createTime = System.currentTimeMillis();
        return event;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put("sessionId", sessionId);
        json.put("scene", scene);
        json.put("actionType", actionType);
        json.put("actionName", actionName);
        // The maps are stored by reference, not copied.
        json.put("bizArgsMap", bizArgsMap);
        json.put("bizArgKVMapObject", bizArgKVMapObject);
        json.put("createTime", createTime);
        return json;
    }
}
