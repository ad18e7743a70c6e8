package com.taobao.etao.newsearch.dx.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;

/**
 * A tap on a result tab ("all" or "brand"): fields.tab becomes the current tab.
 */
public class SearchTabClickEvent extends SearchBaseClickEvent {

    public SearchTabClickEvent(SearchClickEventListener listener) {
        super(listener);
    }

    @Override
    protected String getEventName() {
        return "search_tab_click";
    }

    @Override
    protected void handle(JSONObject fields) {
        String tab = fields.getString("tab");
        if (!TextUtils.isEmpty(tab)) {
            SearchFilterStatusManager.getInstance().setCurrentTabStatus(tab);
        }
    }
}
