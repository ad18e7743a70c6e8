/*
 * Turns possibly null strings or arbitrary objects into text with a fallback, and tests whether a
 * string holds only spaces, tabs or ideographic spaces. The one-argument get overloads pass "" as
 * the fallback to their two-argument forms. Every method defers to the static $ipChange dispatcher
 * when it is set.
 */
package com.alibaba.android.alicart.core.utils;

import com.android.alibaba.ip.runtime.IpChange;

public class SafeString {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns text, or "" when text is null.
     */
    public static String get(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{text});
        }
        return get(text, "");
    }

    public static String get(String text, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{text, defaultValue});
        }
        if (text == null) {
            return defaultValue;
        } else {
            return text;
        }
    }

    /**
     * Java picks this overload only when the argument's static type is not String; a String-typed
     * argument binds to get(String) instead.
     */
    public static String get(Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/Object;)Ljava/lang/String;", new Object[]{value});
        }
        return get(value, "");
    }

    public static String get(Object value, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;", new Object[]{value, defaultValue});
        }
        // Only CharSequence values, which include String and StringBuilder, are converted; null
        // and anything else, such as the number 42, yield the fallback.
        if (value instanceof String || value instanceof StringBuilder || value instanceof CharSequence) {
            return value.toString();
        }
        return defaultValue;
    }

    public static boolean isAllBlank(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isAllBlank.(Ljava/lang/String;)Z", new Object[]{text});
        }
        // Null counts as blank, and so does "" because the loop never runs.
        if (text == null) {
            return true;
        } else {
            boolean result = true;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // 0x3000 is the full-width ideographic space; newlines and other whitespace count
                // as content, so " \n" returns false.
                if (ch != ' ' && ch != 0x3000 && ch != '\t') {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }
}
