package com.taobao.android.purchase.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the order requests, taken from the intent that opened the purchase page: its
 * "buildOrderParams" extra (a map, as the app's order links put it) or else the query of its address.
 */
public class ParamsMaker {
    private static final String EXTRA_BUILD_ORDER_PARAMS = "buildOrderParams";

    public static Map<String, String> makeBuildOrderParams(Context context, Intent intent) {
        Map<String, String> params = new HashMap<>();
        if (intent == null) {
            return params;
        }
        Serializable extra = intent.getSerializableExtra(EXTRA_BUILD_ORDER_PARAMS);
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return params;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        return params;
    }

    public static Map<String, String> makeBuildOrderParams(Activity activity, Intent intent) {
        return makeBuildOrderParams((Context) activity, intent);
    }

    /** The order's own data goes with the create request from the page; the page adds nothing else. */
    public static Map<String, String> makeCreateOrderParams(Activity activity) {
        return new HashMap<>();
    }
}
