package com.alibaba.android.alicart.core.utils;

import com.android.alibaba.ip.runtime.IpChange;

public class SafeString {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns str, or "" when str is null.
     */
    public static String get(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{str});
        }
        return get(str, "");
    }

    public static String get(String str, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{str, defaultValue});
        }
        if (str == null) {
            return defaultValue;
        } else {
            return str;
        }
    }

    public static String get(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/Object;)Ljava/lang/String;", new Object[]{obj});
        }
        return get(obj, "");
    }

    /**
     * Only CharSequence values are converted with toString; String and StringBuilder are both
     * CharSequence. Any other object, including null, returns defaultValue.
     */
    public static String get(Object obj, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("get.(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;", new Object[]{obj, defaultValue});
        }
        if (obj instanceof String || obj instanceof StringBuilder || obj instanceof CharSequence) {
            return obj.toString();
        }
        return defaultValue;
    }

    /**
     * True for null, for "", or for text made only of ASCII space, tab or U+3000. Newlines and
     * other whitespace make it false.
     */
    public static boolean isAllBlank(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isAllBlank.(Ljava/lang/String;)Z", new Object[]{str});
        }
        if (str == null) {
            return true;
        } else {
            boolean result = true;
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (ch != ' ' && ch != 0x3000 && ch != '\t') {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }
}
