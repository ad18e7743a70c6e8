/*
 * Lenient string conversions that return a fixed fallback instead of throwing: -1 for int, 0 for
 * long and float, and false for boolean, on null or unparsable input. When $ipChange is set, each
 * method hands its call to ipc$dispatch instead.
 */
package com.taobao.taolive.sdk.utils;

import com.android.alibaba.ip.runtime.IpChange;

public class StringUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * -1 comes back for both "-1" and bad input such as "12a", so callers cannot tell them apart.
     */
    public static int parserTypeInt(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("parserTypeInt.(Ljava/lang/String;)I", new Object[]{value})).intValue();
        } else if (value == null) {
            return -1;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException unused) {
                return -1;
            }
        }
    }

    public static long parseLong(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("parseLong.(Ljava/lang/String;)J", new Object[]{value})).longValue();
        } else if (value == null) {
            return 0;
        } else {
            try {
                // No trimming is done, so " 5" fails to parse and gives 0.
                return Long.parseLong(value);
            } catch (NumberFormatException unused) {
                return 0;
            }
        }
    }

    public static float parseFloat(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("parseFloat.(Ljava/lang/String;)F", new Object[]{value})).floatValue();
        } else if (value == null) {
            return 0.0f;
        } else {
            try {
                // Float.parseFloat accepts exponent forms, so "1e3" gives 1000.0.
                return Float.parseFloat(value);
            } catch (NumberFormatException unused) {
                return 0.0f;
            }
        }
    }

    public static boolean parseBoolean(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("parseBoolean.(Ljava/lang/String;)Z", new Object[]{value})).booleanValue();
        } else if (value == null) {
            return false;
        } else {
            try {
                // Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives
                // true, and "yes" or "1" gives false.
                return Boolean.parseBoolean(value);
            } catch (NumberFormatException unused) {
                return false;
            }
        }
    }

    public static boolean isEmpty(String value) {
        IpChange ipChange = $ipChange;
        // Whitespace counts as content, so " " is not empty.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? value == null || "".equals(value) : ((Boolean) ipChange.ipc$dispatch("isEmpty.(Ljava/lang/String;)Z", new Object[]{value})).booleanValue();
    }
}
