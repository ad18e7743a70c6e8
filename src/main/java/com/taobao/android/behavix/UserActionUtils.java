/*
 * Lets callers treat a missing string as empty text.
 */
package com.taobao.android.behavix;

public class UserActionUtils {

    /**
     * null becomes "".
     */
    public static String stringNotNull(String value) {
        return value == null ? "" : value;
    }
}
