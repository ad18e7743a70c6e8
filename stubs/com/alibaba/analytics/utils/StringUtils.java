/* Stand-in for the analytics SDK's StringUtils (outside SDK): empty-text check. */
package com.alibaba.analytics.utils;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
