/*
 * Holds the fields of an answer to a friend request as public fields. toRequestMap turns them into
 * a map, together with the fixed API name, version and flags. Set shareUserId, channel, operation
 * and feedId before calling it, because the JSON body is built from their values at that moment.
 */
package com.taobao.message.datasdk.ext.relation.network;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers a friend request.
 */
public class AcceptFriendRequest {

    /**
     * These four constants are instance fields with no setters, so every instance sends the same
     * API name, version 1.0, no ecode and a required session.
     */
    private String API_NAME = "mtop.taobao.amp.im.friend.accept";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public long shareUserId;
    public long channel;
    public String operation;
    public String feedId;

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

    /**
     * The request as the connection takes it: API name, version, flags, and the fields as JSON
     * in requestData.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>(8);
        requestMap.put("apiName", API_NAME);
        requestMap.put("apiVersion", VERSION);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        JSONObject obj = new JSONObject();
        obj.put("shareUserId", shareUserId);
        obj.put("channel", channel);
        obj.put("operation", operation);
        obj.put("feedId", feedId);
        requestMap.put("requestData", obj.toJSONString());
        return requestMap;
    }
}
