package com.taobao.message.eventengine.mtop.report;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request body for reporting client events: the events go as one JSON text.
 */
public class MtopTaobaoDgwAmpClientEventsRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.dgw.amp.client.events";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String events;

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

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    /**
     * The map the connection adapter sends: API name and version, the flags, and the business
     * fields as JSON text under "requestData".
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>(8);
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", NEED_ECODE);
        requestMap.put("needSession", NEED_SESSION);
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("events", events);
        requestMap.put("requestData", obj.toJSONString());
        return requestMap;
    }
}
