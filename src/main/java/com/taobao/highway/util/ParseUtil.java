/*
 * Small parsing helpers: a string to int with a fallback, a dotted version string packed into one
 * long, and a copy of a JSON object's top-level entries into a map.
 */
package com.taobao.highway.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ParseUtil {

    private static final String TAG = "ParseUtil";

    /**
     * Any parse failure, such as "12a" or a value beyond int range, is logged and yields
     * defaultValue.
     */
    public static int parseInt(String targetStr, int defaultValue) {
        if (targetStr == null || targetStr.length() == 0) {
            return defaultValue;
        }
        int result = defaultValue;
        try {
            result = Integer.parseInt(targetStr);
        } catch (Exception e) {
            Log.e(TAG, "error while parsing " + targetStr);
        }
        return result;
    }

    /**
     * Each dotted part is parsed with defaultValue as fallback and shifted into place: part 0 by
     * 56 bits, part 1 by 48, part 2 by 32, part 3 by 8 and part 4 unshifted, so "1.2.3" gives
     * (1<<56)|(2<<48)|(3<<32). An empty name returns 0 rather than defaultValue.
     */
    public static long parseVersionToLong(String versionName, int defaultValue) {
        if (TextUtils.isEmpty(versionName)) {
            return 0;
        }
        String[] versionStr = versionName.split("\\.");
        long[] versionParts = new long[5];
        if (versionStr == null) {
            return 0;
        }
        for (int i = 0, n = versionStr.length; i < n; i++) {
            versionParts[i] = parseInt(versionStr[i], defaultValue);
        }
        return (versionParts[0] << 56) | (versionParts[1] << 48) |
                (versionParts[2] << 32) | (versionParts[3] << 8) | versionParts[4];
    }

    public static void putJSONObjectToMap(JSONObject json, Map map) {
        if (json == null) {
            return;
        }

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value);
        }
    }
}
