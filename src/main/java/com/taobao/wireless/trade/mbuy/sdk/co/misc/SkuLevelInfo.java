package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

/** One level of an item's sku ("name": "value"), drawn in its own "color" when the answer gives one. */
public class SkuLevelInfo {
    private JSONObject data;

    public SkuLevelInfo(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getName() {
        return data.getString("name");
    }

    public String getValue() {
        return data.getString("value");
    }

    public String getColor() {
        return data.getString("color");
    }
}
