/* Stand-in for the user-track SDK's string helpers (outside SDK). */
package org.usertrack.android.utils;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
