/*
 * Holds the parameters of the command sync rebase request and turns them into the map the
 * connection sends. The API name, version and the ecode and session flags are fixed per instance
 * and can only be read; only the access key and token can be set.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd.command;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the current sync position of the command sync type, to rebase the local sync.
 */
public class MtopComTaobaoWirelessAmp2CommandSyncRebaseRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.com.taobao.wireless.amp2.command.sync.rebase";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String accessKey;
    private String accessToken;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The request as the connection takes it: API name, version, flags, and the fields as JSON
     * in requestData.
     */
    public Map<String, Object> toRequestMap() {
        // Five entries go in, so a starting capacity of 8 holds them without resizing.
        Map<String, Object> requestMap = new HashMap<>(8);
        requestMap.put("apiName", API_NAME);
        requestMap.put("apiVersion", VERSION);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        JSONObject obj = new JSONObject();
        obj.put("accessKey", accessKey);
        obj.put("accessToken", accessToken);
        // The two credentials travel as one JSON string, not as separate map entries; fastjson
        // leaves out null fields, so an unset token gives {"accessKey":"k"}.
        requestMap.put("requestData", obj.toJSONString());
        return requestMap;
    }
}
