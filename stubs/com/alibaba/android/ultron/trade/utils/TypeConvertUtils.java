/* Stand-in for the trade framework's TypeConvertUtils (outside SDK): text to number, 0 when it is no number. */
package com.alibaba.android.ultron.trade.utils;

public class TypeConvertUtils {
    public static int string2int(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long string2long(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
