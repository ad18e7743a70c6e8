/*
 * Resolves each order request's API name and version, and the domain, from the build parameters,
 * falling back to fixed defaults. All three requests use version "4.0" unless a parameter
 * overrides it.
 */
package com.taobao.android.purchase.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;

/**
 * The gateway APIs of the purchase page (build, adjust and create the order) and the domain they go to. A build
 * parameter of the same name ("buildOrderApiName", "domain" ...) replaces the default.
 */
public class QueryKey {
    private static final String DEFAULT_BUILD_API = "mtop.trade.order.build";
    private static final String DEFAULT_ADJUST_API = "mtop.trade.order.adjust";
    private static final String DEFAULT_CREATE_API = "mtop.trade.order.create";
    private static final String DEFAULT_VERSION = "4.0";

    private final Map<String, String> mParams;

    public QueryKey(Activity activity, Map<String, String> params) {
        mParams = params;
    }

    /**
     * A null map, a missing key or an empty value all give the default. For example,
     * {"buildOrderApiName": ""} gives "mtop.trade.order.build".
     */
    private String get(String key, String defaultValue) {
        String value = mParams == null ? null : mParams.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * With no "domain" parameter this returns null, since there is no default.
     */
    public String getDomain() {
        return get("domain", null);
    }

    public String getBuildOrderApiName() {
        return get("buildOrderApiName", DEFAULT_BUILD_API);
    }

    public String getBuildOrderVersion() {
        return get("buildOrderVersion", DEFAULT_VERSION);
    }

    public String getAdjustOrderApiName() {
        return get("adjustOrderApiName", DEFAULT_ADJUST_API);
    }

    public String getAdjustOrderVersion() {
        return get("adjustOrderVersion", DEFAULT_VERSION);
    }

    public String getCreateOrderApiName() {
        return get("createOrderApiName", DEFAULT_CREATE_API);
    }

    public String getCreateOrderVersion() {
        return get("createOrderVersion", DEFAULT_VERSION);
    }
}
