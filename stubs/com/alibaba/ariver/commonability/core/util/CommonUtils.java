/* Stand-in for the mini-app common abilities' CommonUtils (outside SDK): reads of ability parameters with
 * the caller's default, and dp to px. */
package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class CommonUtils {

    /** dp to px with the activity's display density, rounded. */
    public static int dip2px(Activity activity, int dip) {
        return Math.round(dip * activity.getResources().getDisplayMetrics().density);
    }

    /** The int value of key, or defaultValue when absent or not a number. */
    public static int getInt(JSONObject params, String key, int defaultValue) {
        if (params == null || !params.containsKey(key)) {
            return defaultValue;
        }
        try {
            return params.getIntValue(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The string value of key, or defaultValue when absent. */
    public static String getString(JSONObject params, String key, String defaultValue) {
        String value = params == null ? null : params.getString(key);
        return value == null ? defaultValue : value;
    }
}
