package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

/**
 * A message body over the message's original data map: subclasses read and write their fields in
 * originData. The dynamic ext is the message's ext map (values that change after sending, such as
 * a quote or template data).
 */
public class BaseMsgBody {

    public Map<String, Object> originData;

    private Map<String, Object> dynamicExt;

    public BaseMsgBody() {
        this(new HashMap<String, Object>());
    }

    public BaseMsgBody(Map<String, Object> originData) {
        this.originData = originData == null ? new HashMap<String, Object>() : originData;
    }

    public BaseMsgBody(Map<String, Object> originData, Map<String, Object> dynamicExt) {
        this(originData);
        this.dynamicExt = dynamicExt;
    }

    public Map<String, Object> getOriginData() {
        return originData;
    }

    /**
     * The "ext" entry of the original data, or null when it is no map.
     */
    public Map<String, Object> getBodyExt() {
        Object ext = originData.get("ext");
        return ext instanceof Map ? (Map<String, Object>) ext : null;
    }

    public Map<String, Object> getDynamicExt() {
        return dynamicExt;
    }

    public void setDynamicExt(String key, Object value) {
        if (dynamicExt == null) {
            dynamicExt = new HashMap<>();
        }
        dynamicExt.put(key, value);
    }

    /**
     * The message ext this body writes to; the same map as the dynamic ext.
     */
    public Map<String, Object> getMsgExt() {
        return dynamicExt;
    }

    public void setMsgExt(HashMap<String, Object> msgExt) {
        this.dynamicExt = msgExt;
    }
}
