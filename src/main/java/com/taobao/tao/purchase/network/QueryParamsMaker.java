package com.taobao.tao.purchase.network;

import android.content.Intent;
import android.net.Uri;

import com.taobao.tao.purchase.PurchaseCoreActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The parameters of the three order queries. */
public class QueryParamsMaker {

    /**
     * The build parameters: the intent's "buildOrderParams" map (as the app's order links put it), else the query
     * of its address. A fresh map on every call.
     */
    public static Map<String, String> makeBuildOrderParams(Intent intent) {
        Map<String, String> params = new HashMap<>();
        if (intent == null) {
            return params;
        }
        Serializable extra = intent.getSerializableExtra(BuildOrderRequest.k_BUILD_ORDER_PARAMS);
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

    /** The changed order as the engine packed it. */
    public static Map<String, String> makeAdjustOrderParams(String data) {
        Map<String, String> params = new HashMap<>();
        params.put(AdjustOrderRequest.K_PARAMS, data);
        params.put(AdjustOrderRequest.K_FEATURE, AdjustOrderRequest.V_FEATURE);
        return params;
    }

    /** The order to submit as the engine packed it, with the build's "exParams". */
    public static Map<String, String> makeCreateOrderParams(PurchaseCoreActivity activity, String data) {
        Map<String, String> params = new HashMap<>();
        params.put(AdjustOrderRequest.K_PARAMS, data);
        params.put(AdjustOrderRequest.K_FEATURE, AdjustOrderRequest.V_FEATURE);
        String exParams = makeBuildOrderParams(activity.getIntent()).get(BuildOrderRequest.K_EXPARAMS);
        if (exParams != null) {
            params.put(BuildOrderRequest.K_EXPARAMS, exParams);
        }
        return params;
    }
}
