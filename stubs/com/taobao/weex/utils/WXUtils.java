/* Stand-in for the page engine's value helpers (outside SDK, a rendering engine): read a component attribute
   (String, Number or Boolean as the page gives it) as a string, boolean or int. */
package com.taobao.weex.utils;

public class WXUtils {

    public static String getString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return defaultValue;
    }

    /** Numbers and numeric strings ("12", "12.5", "12px") become an int; anything else 0. */
    public static int getInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return (int) Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
