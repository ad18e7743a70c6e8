/* Stand-in for the config center's string helper (outside SDK). */
package com.taobao.orange.util;

public class StringUtil {

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
