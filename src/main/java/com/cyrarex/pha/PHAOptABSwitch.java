/*
 * Reads the PHA HuiChang switch from the AB test service and caches the parsed map in a static
 * field. Only a non-empty result is cached, so while the service is missing or returns nothing,
 * each call asks it again.
 */
package com.cyrarex.pha;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IABTest;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PHAOptABSwitch {

    private static final String KEY_COMPONENT = "AB_PHA_RESULT";
    private static final String KEY_MODULE_ = "pha_huichang";
    private static final String KEY_PHA_HUICHANG_ENABLE = "pha_huichang_enable";

    private static Map<String, String> cacheMap = new HashMap<>(2);

    public static boolean isOpenHuiChangPHA() {
        // The switch is on only when the pha_huichang_enable entry equals exactly "1"; a missing
        // key or any other value means off.
        return getConfig().containsKey(KEY_PHA_HUICHANG_ENABLE)
                && TextUtils.equals(getConfig().get(KEY_PHA_HUICHANG_ENABLE), "1");
    }

    private static Map<String, String> getConfig() {
        // Once a non-empty map is cached it is returned on every later call, so later AB changes
        // are not picked up.
        if (null != cacheMap && !cacheMap.isEmpty()) {
            return cacheMap;
        }

        IABTest abTest = UNWManager.getInstance().getService(IABTest.class);
        if (abTest != null) {
            Map result = abTest.parseClient(KEY_COMPONENT, KEY_MODULE_);
            Log.e("PHAOptABSwitch", "result: " + result);
            // Entries are copied into a fresh map, so the cache is a separate map from the one the
            // service returned.
            Map<String, String> realResult = new HashMap<>(2);
            if (result != null && !result.isEmpty()) {
                realResult.putAll(result);
            }

            if (!realResult.isEmpty()) {
                cacheMap = realResult;
                return cacheMap;
            }
        }

        return cacheMap;
    }

    public static String getABResultString() {
        return "PHA开关=\t" + getConfig().toString();
    }
}
