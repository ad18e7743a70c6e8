/*
 * Wraps one address entry of an order answer and reads each field by key on every call, so nothing
 * is cached and a change to data shows at once.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

/** A delivery address the buyer may choose: receiver, phone and the parts of the address. */
public class AddressOption {
    public JSONObject data;

    public AddressOption(JSONObject data) {
        // A null entry is refused here, so every getter can read data without a null check; a
        // missing key still gives null from the string getters.
        if (data == null) {
            throw new IllegalStateException();
        }
        this.data = data;
    }

    public String getId() {
        return data.getString("deliveryAddressId");
    }

    public String getFullName() {
        return data.getString("fullName");
    }

    public String getMobile() {
        return data.getString("mobile");
    }

    public String getCountryName() {
        return data.getString("countryName");
    }

    public String getProvinceName() {
        return data.getString("provinceName");
    }

    public String getCityName() {
        return data.getString("cityName");
    }

    public String getAreaName() {
        return data.getString("areaName");
    }

    public String getTownName() {
        return data.getString("townName");
    }

    public String getAddressDetail() {
        return data.getString("addressDetail");
    }

    public String getAgencyReceiveDesc() {
        return data.getString("agencyReceiveDesc");
    }

    /**
     * getBooleanValue gives false for a missing key, so an address without "enableStation" counts
     * as not enabled.
     */
    public boolean isEnableStation() {
        return data.getBooleanValue("enableStation");
    }
}
