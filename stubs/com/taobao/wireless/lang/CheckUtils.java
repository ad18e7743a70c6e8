/* Stand-in for the wireless base library's checks (outside SDK). */
package com.taobao.wireless.lang;

public class CheckUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
