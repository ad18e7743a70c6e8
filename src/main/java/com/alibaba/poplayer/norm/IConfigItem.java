package com.alibaba.poplayer.norm;

import com.alibaba.poplayer.PopLayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pop-up configuration: the page(s) it pops on (uri/uris), the web page it shows (url), when it
 * is valid, its priority and queueing, and the event that triggered it.
 */
public interface IConfigItem {

    void setJsonString(String jsonString);

    String getUrl();

    double getModalThreshold();

    String getUuid();

    String getUri();

    String[] getUris();

    String getDebugInfo();

    boolean ignoreTime();

    long getStartTimeStamp();

    long getEndTimeStamp();

    boolean isEmbed();

    int getPriority();

    void setPriority(int priority);

    boolean enqueue();

    boolean forcePopRespectingPriority();

    PopLayer.Event getEvent();

    void setEvent(PopLayer.Event event);

    JSONObject getExtra() throws JSONException;
}
