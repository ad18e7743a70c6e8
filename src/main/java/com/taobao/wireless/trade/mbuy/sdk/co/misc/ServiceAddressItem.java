/*
 * Read-only view over a service address's JSON, exposing its picture and title.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务地址信息
 */
public class ServiceAddressItem {
    private JSONObject data;
    /**
     * Null data is rejected so neither getter dereferences null later.
     */
    public ServiceAddressItem(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }

        this.data = data;
    }

    /**
     * Both getters return null when their key is absent from the JSON.
     */
    public String getPic() {
        return this.data.getString("pic");
    }

    public String getTitle() {
        return this.data.getString("title");
    }
}
