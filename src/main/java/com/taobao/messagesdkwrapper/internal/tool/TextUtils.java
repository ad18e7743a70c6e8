/*
 * Null-safe string helpers: emptiness and equality checks on CharSequence, plus a check that a
 * string has a plain decimal number format.
 */
package com.taobao.messagesdkwrapper.internal.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Two Strings use String.equals, and other CharSequence pairs of equal length are
            // compared char by char.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static boolean CheckNumbers(String textString) {
        Pattern p = Pattern.compile("\\d+(\\.\\d+)?$");
        Matcher m = p.matcher(textString);
        // matches() requires the whole string to fit, so "12" and "12.5" pass while "12.", "-3"
        // and "" fail.
        return m.matches();
    }
}
