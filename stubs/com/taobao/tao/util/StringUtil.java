/* Stand-in for the app framework's string helper (outside SDK): only the members this app calls. */
package com.taobao.tao.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
