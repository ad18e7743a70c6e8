/*
 * Parses strings into float and int values, returning the caller's fallback when the string is
 * empty or cannot be parsed. Both methods first read the static $ipChange hook and, when it is
 * set, hand the call to it instead of running their own body.
 */
package com.taobao.monitor.adapter.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class ParseUtil {

    public static transient volatile IpChange $ipChange;

    public static float getSafeFloat(String defaultValueStr, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // An empty or null string yields null, so the unboxing throws and the catch
                // returns the fallback; "abc" fails parseFloat the same way, while "1.5" returns
                // 1.5.
                return (TextUtils.isEmpty(defaultValueStr) ? null : Float.valueOf(Float.parseFloat(defaultValueStr))).floatValue();
            } catch (Exception exception) {
                return defaultValue;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("getSafeFloat.(Ljava/lang/String;F)F", new Object[]{defaultValueStr, Float.valueOf(defaultValue)})).floatValue();
        }
    }

    public static int getSafeInt(String defaultValueStr, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // "12" gives 12, but "12.0" or "2147483648" (past int range) makes parseInt throw,
                // so the fallback is returned.
                return (TextUtils.isEmpty(defaultValueStr) ? null : Integer.valueOf(Integer.parseInt(defaultValueStr))).intValue();
            } catch (Exception exception) {
                return defaultValue;
            }
        } else {
            return ((Number) ipChange.ipc$dispatch("getSafeInt.(Ljava/lang/String;I)I", new Object[]{defaultValueStr, Integer.valueOf(defaultValue)})).intValue();
        }
    }
}
