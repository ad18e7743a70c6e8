package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

/** Whether the chosen installation address is served, with the text that says so. */
public class ServiceAddressState {
    private JSONObject data;

    public ServiceAddressState(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getDesc() {
        return data.getString("desc");
    }
}
