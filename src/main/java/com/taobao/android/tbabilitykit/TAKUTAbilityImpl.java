/*
 * Answers the ability kit's custom tracking calls with one debug log line each.
 */
package com.taobao.android.tbabilitykit;

import android.util.Log;

import com.taobao.android.abilitykit.AKIUTAbility;

import java.util.Map;

/**
 * 能力埋点: 这里没有埋点上报, 只写日志.
 */
public class TAKUTAbilityImpl implements AKIUTAbility {

    private static final String TAG = "TAKUTAbility";

    @Override
    public void trackCustom(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Only pageName, eventId, arg1 and args go into the line, separated by spaces, and a null
        // value prints as "null" through string concatenation.
        Log.d(TAG, pageName + " " + eventId + " " + arg1 + " " + args);
    }
}
