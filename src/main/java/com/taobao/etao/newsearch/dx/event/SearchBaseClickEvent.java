package com.taobao.etao.newsearch.dx.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.event.IDXEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the "fields" of a template event, lets the subclass apply them, then tells the listener.
 * An event whose JSON cannot be read is dropped.
 */
public abstract class SearchBaseClickEvent implements IDXEvent {

    private final SearchClickEventListener mListener;

    protected SearchBaseClickEvent(SearchClickEventListener listener) {
        mListener = listener;
    }

    protected abstract String getEventName();

    protected abstract void handle(JSONObject fields);

    @Override
    public void executeEvent(String eventJson) {
        JSONObject fields;
        try {
            JSONObject event = JSON.parseObject(eventJson);
            fields = event != null ? event.getJSONObject("fields") : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        if (fields == null) {
            fields = new JSONObject();
        }
        handle(fields);
        if (mListener != null) {
            Map<String, Object> data = new HashMap<>(fields);
            mListener.onEventExecuted(getEventName(), data);
        }
    }
}
