package com.taobao.android.behavix.node;

import java.util.HashMap;
import java.util.Map;

/**
 * One recorded user behaviour (page view, tap, expose, ...): where and when it happened and its arguments.
 */
public class BaseNode {
    public long seqId;
    public String sessionId;
    public String periodSessionId;
    public String scene;
    public String fromScene;
    public String actionType;
    public String actionName;
    public long actionDuration;
    public long createTime;
    public String bizId;
    /* The business arguments as "k=v" pairs joined by ","; bizArgKVMap holds the same as a map. */
    public String bizArgKVS;
    public Map<String, String> bizArgKVMap = new HashMap<>();
    /* The columns saved for the node. */
    public Map<String, Object> baseSaveMap;

    public Map<String, Object> getSavedMap() {
        if (baseSaveMap != null) {
            return baseSaveMap;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("periodSessionId", periodSessionId);
        map.put("scene", scene);
        map.put("fromScene", fromScene);
        map.put("actionType", actionType);
        map.put("actionName", actionName);
        map.put("actionDuration", actionDuration);
        map.put("createTime", createTime);
        map.put("bizId", bizId);
        map.put("bizArgs", bizArgKVS);
        return map;
    }
}
