/*
 * Converts loosely typed objects to a String or long, falling back to a caller-supplied default
 * instead of throwing. getSafeLong reuses getSafeString to turn any non-Long input into text
 * before parsing it.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

public class SafeUtils {

    private SafeUtils() {

    }

    public static String getSafeString(Object data, String defValue) {
        String res;
        if (data instanceof String) {
            res = (String) data;
        } else if (data != null) {
            res = data.toString();
        } else {
            res = defValue;
        }
        return res;
    }

    /**
     * A Long is returned unchanged. Other input is parsed from its string form: "42" gives 42,
     * while "4.2" or "abc" fail to parse and give defValue.
     */
    public static long getSafeLong(Object data, long defValue) {
        long res;
        if (data instanceof Long) {
            res = (long) data;
        } else {
            try {
                // Null input becomes the text of defValue, which then parses back to defValue.
                String text = getSafeString(data, String.valueOf(defValue));
                if (!TextUtils.isEmpty(text)) {
                    res = Long.parseLong(text);
                } else {
                    res = defValue;
                }
            } catch (Exception e) {
                res = defValue;
            }
        }
        return res;
    }

}
