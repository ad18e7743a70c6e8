package com.taobao.android.ucp.track;

import com.alibaba.fastjson.JSONObject;

/**
 * Trace of one placement decision: an id shared by its steps, the steps, and general content; fork starts a
 * child trace with the same id.
 */
public interface IUcpTracker {
    String getTraceId();

    IUcpTracker fork();

    IUcpTracker addGeneralContent(String key, Object value);

    IUcpTracker addTrace(TrackerCode code, String group, String type, String message, Object... data);

    JSONObject toJson();

    void commit();
}
