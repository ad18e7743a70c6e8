package com.taobao.etao.newsearch.dx.event;

import com.alibaba.fastjson.JSONObject;

/**
 * A tap on the "filter" button: the listener opens the filter panel.
 */
public class SearchFilterWindowClickEvent extends SearchBaseClickEvent {

    public SearchFilterWindowClickEvent(SearchClickEventListener listener) {
        super(listener);
    }

    @Override
    protected String getEventName() {
        return "search_filter_window";
    }

    @Override
    protected void handle(JSONObject fields) {
    }
}
