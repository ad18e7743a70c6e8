package com.taobao.android.purchase.core.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page request's analytics record says about where the buyer came from (when the page was opened after
 * being held back): the "from" of the opening intent, when it has one.
 */
public class ThrottlingStatHelper {

    public static Map<String, String> getThrottlingParams(Activity activity, Intent intent) {
        Map<String, String> params = new HashMap<>();
        if (intent == null) {
            return params;
        }
        String from = intent.getStringExtra("from");
        if (from == null && intent.getData() != null && intent.getData().isHierarchical()) {
            from = intent.getData().getQueryParameter("from");
        }
        if (from != null) {
            params.put("from", from);
        }
        return params;
    }
}
