package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;

/**
 * A resource space that a page registered: the scheme it shows, the page's business params, the page
 * instance and the callback that gets the result. Its unique id tells two registrations apart.
 */
public class UppResourceScheme implements Cloneable {
    private final String schemeId;
    private final JSONObject bizParams;
    private final String instanceId;
    private final UppProtocol.Callback callback;
    private final String uniqueId;

    public UppResourceScheme(String schemeId, JSONObject bizParams, String instanceId, UppProtocol.Callback callback) {
        this.schemeId = schemeId;
        this.bizParams = bizParams;
        this.instanceId = instanceId;
        this.callback = callback;
        this.uniqueId = instanceId + "_" + schemeId + "_" + System.identityHashCode(this);
    }

    public String getSchemeId() {
        return schemeId;
    }

    public JSONObject getBizParams() {
        return bizParams;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public UppProtocol.Callback getCallback() {
        return callback;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("schemeId", schemeId);
        json.put("bizParams", bizParams);
        json.put("instanceId", instanceId);
        json.put("uniqueId", uniqueId);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toJSONString();
    }
}
