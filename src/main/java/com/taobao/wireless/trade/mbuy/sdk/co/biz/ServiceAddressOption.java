package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** An address where an installation service may take place. */
public class ServiceAddressOption {
    public JSONObject data;

    public ServiceAddressOption(JSONObject data) {
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getFullName() {
        return data.getString("fullName");
    }

    public String getMobile() {
        return data.getString("mobile");
    }

    public String getFullAddress() {
        return data.getString("fullAddress");
    }

    public boolean isDefaultAddress() {
        return data.getBooleanValue("defaultAddress");
    }

    /** An option the answer does not mark as unusable may be chosen. */
    public boolean isUsable() {
        return !Boolean.FALSE.equals(data.getBoolean("usable"));
    }
}
