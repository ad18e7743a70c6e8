/* Stand-in for the statistics SDK's string helpers (outside SDK). */
package com.taobao.statistic.utils;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String convertObjectToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
