package com.alibaba.poplayer.utils;

import com.alibaba.poplayer.norm.IConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug switches. A config item is shown at once, without waiting for its page to ask, when its
 * extra JSON carries "forceDisplay": true.
 */
public class PLDebug {

    public static boolean isForceDisplay(IConfigItem configItem) {
        if (configItem == null) {
            return false;
        }
        try {
            JSONObject extra = configItem.getExtra();
            return extra != null && extra.optBoolean("forceDisplay", false);
        } catch (JSONException e) {
            return false;
        }
    }
}
