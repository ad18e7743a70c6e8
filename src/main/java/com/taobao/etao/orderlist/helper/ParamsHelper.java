package com.taobao.etao.orderlist.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.orderlist.constants.TabType;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the order pages' parameters from the intent: an extra of the name first, then the query
 * parameter of the intent's URI.
 */
public class ParamsHelper {
    /** Intent extra holding further request parameters (a Bundle or a Map). */
    public static final String EXTRA_PARAMS = "extraParams";

    private static String get(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        String value = intent.getStringExtra(key);
        if (value == null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                value = data.getQueryParameter(key);
            }
        }
        return value;
    }

    /** The tab to open: OrderListType, then tabCode, else the "all" tab. */
    public static String getOrderTypeByIntent(Intent intent) {
        String type = get(intent, "OrderListType");
        if (TextUtils.isEmpty(type)) {
            type = get(intent, "tabCode");
        }
        return TextUtils.isEmpty(type) ? TabType.ALL.getValue() : type;
    }

    public static String getSearchKey(Intent intent, String key) {
        return get(intent, key);
    }

    /** The search key that marks the page as an order search (babel entry). */
    public static String getSearchKeyBabel(Intent intent) {
        return get(intent, "searchKey");
    }

    public static String getAutoTestSwitch(Intent intent) {
        return get(intent, "autoTestSwitch");
    }

    public static String getOrderId(Intent intent) {
        String orderId = get(intent, "orderId");
        if (TextUtils.isEmpty(orderId)) {
            orderId = get(intent, "bizOrderId");
        }
        return orderId;
    }

    public static String getIsArchive(Intent intent) {
        return get(intent, "archive");
    }

    /** Debug builds: copies the QA mock parameters (mock_*) of the intent into the request. */
    public static void qaMockTest(Map<String, String> params, Intent intent) {
        if (params == null || intent == null || intent.getData() == null || !intent.getData().isHierarchical()) {
            return;
        }
        Uri data = intent.getData();
        for (String name : data.getQueryParameterNames()) {
            if (name.startsWith("mock_")) {
                params.put(name, data.getQueryParameter(name));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getExtraParams(Intent intent) {
        Map<String, String> result = new HashMap<>();
        if (intent == null) {
            return result;
        }
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_PARAMS);
        if (extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    result.put(key, String.valueOf(value));
                }
            }
        } else if (extra instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) extra).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return result;
    }
}
