/*
 * Extracts the third dot-separated segment of a key name, so "a.b.c.d" gives "c"; an empty name or
 * fewer than three segments give "".
 */
package com.taobao.highway.util;

import android.text.TextUtils;

public class KeyNameUtil {

    private static final String TAG = "KeyNameUtil";

    public static String getSceneNameFromKeyName(String keyName) {

        if (TextUtils.isEmpty(keyName)) {
            return "";
        }

        String[] strings = keyName.split("\\.");
        if (strings.length > 2) {
            return strings[2];
        } else {
            return "";
        }
    }
}
