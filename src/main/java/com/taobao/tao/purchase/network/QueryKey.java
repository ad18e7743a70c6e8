/*
 * Resolves, from one map of build parameters, which gateway API names, versions and domain an
 * order's build, adjust and create calls use, and where the order is delivered to. Each getter
 * reads the map on call, falling back to the default, except the address id, which is read once
 * from exParams at construction and can then be replaced with setAddressId.
 */
package com.taobao.tao.purchase.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.Map;

/**
 * The gateway APIs of one order (build, adjust and create) and the domain they go to, from the build parameters:
 * a parameter of the same name ("domain", "buildOrderApiName", "buildOrderVersion" ...) replaces the default.
 * The place the order is delivered to comes from "exParams"."life_order_location".
 */
public class QueryKey {
    public static final String CREATE_ORDER_API = "mtop.trade.createOrder";
    public static final String CREATE_ORDER_VERSION = "3.0";

    private Map<String, String> params;
    private BuyEngine engine;
    private String addressId;

    public QueryKey(Map<String, String> params, BuyEngine engine) {
        this.params = params;
        this.engine = engine;
        // Only the address id is captured now; longitude, latitude and poiId re-parse exParams on
        // every call.
        this.addressId = location("addressId");
    }

    private String get(String key, String defaultValue) {
        String value = params == null ? null : params.get(key);
        // TextUtils.isEmpty treats a missing key and an empty string alike, so "buildOrderVersion"
        // set to "" still yields BuildOrderRequest.VERSION.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private String location(String key) {
        String exParams = get(BuildOrderRequest.K_EXPARAMS, null);
        if (exParams == null) {
            return null;
        }
        // Malformed exParams, or JSON that is not an object, lands in the catch and gives null, as
        // does a missing key: with exParams {"life_order_location":{"poiId":"7"}}, getPoiId
        // returns "7" and getLatitude null.
        try {
            JSONObject location = JSON.parseObject(exParams).getJSONObject("life_order_location");
            return location == null ? null : location.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public String getDomain() {
        // The domain has no default, so it is null unless the parameters give one.
        return get("domain", null);
    }

    public String getBuildOrderApiName() {
        return get("buildOrderApiName", BuildOrderRequest.API_NAME);
    }

    public String getBuildOrderVersion() {
        return get("buildOrderVersion", BuildOrderRequest.VERSION);
    }

    public String getAdjustOrderApiName() {
        return get("adjustOrderApiName", AdjustOrderRequest.API_NAME);
    }

    public String getAdjustOrderVersion() {
        return get("adjustOrderVersion", AdjustOrderRequest.VERSION);
    }

    public String getCreateOrderApiName() {
        return get("createOrderApiName", CREATE_ORDER_API);
    }

    public String getCreateOrderVersion() {
        return get("createOrderVersion", CREATE_ORDER_VERSION);
    }

    public String getLongitude() {
        return location("longitude");
    }

    public String getLatitude() {
        return location("latitude");
    }

    public String getPoiId() {
        return location("poiId");
    }

    public String getAddressId() {
        return addressId;
    }

    /**
     * Replaces only the cached value; exParams and the other location getters are left as they
     * were.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
