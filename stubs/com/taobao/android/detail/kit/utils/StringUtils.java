/* Stand-in for the detail kit's string helper (outside SDK): an 11-digit phone number grouped 3-4-4 with spaces
 * ("13800000000" gives "138 0000 0000"); other text is left as it is. */
package com.taobao.android.detail.kit.utils;

public class StringUtils {

    public static String formatPhoneNum(String phoneNum) {
        if (phoneNum == null || phoneNum.length() != 11) {
            return phoneNum;
        }
        return phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7);
    }
}
