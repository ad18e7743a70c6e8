/* Stand-in for the interactive SDK's string helper (outside SDK): only the members this app calls. */
package com.taobao.android.interactive_sdk.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A count for display: below ten thousand as it is, above in units of 万 with one decimal. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenth = count / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "万" : (tenth / 10) + "." + (tenth % 10) + "万";
    }
}
