package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

/** An option of a rich select: its id, name, value and icon. */
public class RichSelectOption {
    public JSONObject data;

    public RichSelectOption(JSONObject data) {
        if (data == null) throw new IllegalStateException();
        this.data = data;
    }

    public String getOptionId() {
        return data.getString("optionId");
    }

    public String getName() {
        return data.getString("name");
    }

    public String getValue() {
        return data.getString("value");
    }

    public String getIcon() {
        return data.getString("icon");
    }
}
