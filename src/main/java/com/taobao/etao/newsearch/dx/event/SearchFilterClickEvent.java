package com.taobao.etao.newsearch.dx.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;

/**
 * A tap on a filter of the bar (sort order, rebate only, sale type): fields.key names the
 * filter and fields.value is its new value.
 */
public class SearchFilterClickEvent extends SearchBaseClickEvent {

    public SearchFilterClickEvent(SearchClickEventListener listener) {
        super(listener);
    }

    @Override
    protected String getEventName() {
        return "search_filter";
    }

    @Override
    protected void handle(JSONObject fields) {
        String key = fields.getString("key");
        if (!TextUtils.isEmpty(key)) {
            SearchFilterStatusManager.getInstance().setFilterKey(key, fields.getString("value"));
        }
    }
}
