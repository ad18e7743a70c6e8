package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.Event;

/**
 * Asks the page to open an address (event 20001), given as it is or as parameters: the address under "url"
 * and the parameters to add to it under "urlParams".
 */
public class OpenUrlEvent implements Event {
    public static final int EVENT_ID = 20001;

    public String url;
    public JSONObject params;

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    public OpenUrlEvent(JSONObject params) {
        this.params = params;
        this.url = params == null ? null : params.getString("url");
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return params != null ? params : url;
    }
}
