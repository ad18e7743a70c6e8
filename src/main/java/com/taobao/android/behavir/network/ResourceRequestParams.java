package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A request for the contents of resource spaces: API_NAME and VERSION select the gateway api, the other
 * public fields are its parameters (JSON text).
 */
public class ResourceRequestParams implements Serializable, ICacheableUCPRequest {
    public String API_NAME = "mtop.taobao.upp.service.gateway";
    public String VERSION = "1.0";
    public String requestType = "resource";
    public String schemeMap;
    public String bizParams;
    public String extParams;
    public String configName;
    public String instanceId;

    @Override
    public JSONObject getSchemeMap() {
        try {
            return schemeMap == null ? null : JSON.parseObject(schemeMap);
        } catch (Exception e) {
            return null;
        }
    }
}
