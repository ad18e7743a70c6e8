/*
 * Formats with String.format in the default locale, then turns every comma into a period; a null
 * format yields an empty string.
 */
package com.taobao.android.purchase.ext.utils;

public class StringFormatUtils {
    public static String formatString(String fmt, Object... args) {
        if (fmt != null) {
            String value = String.format(fmt, args);
            if (value != null) {
                return value.replaceAll(",", ".");
            }
        }
        return "";
    }
}
