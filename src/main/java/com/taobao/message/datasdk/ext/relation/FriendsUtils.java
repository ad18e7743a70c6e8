/*
 * Static helpers that turn an all-digit string into another digit string by XOR, and that test
 * whether text is made only of digits.
 */
package com.taobao.message.datasdk.ext.relation;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Pattern;

public class FriendsUtils {

    private static final String TAG = "FriendsUtils";

    public static transient volatile IpChange $ipChange;

    /**
     * XORs a numeric string with a fixed mask; non-numeric or empty input is returned unchanged.
     */
    public static String encodeNumber(String number) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("encodeNumber.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{number});
        }
        if (TextUtils.isEmpty(number)) {
            return number;
        } else if (!isNumber(number)) {
            return number;
        } else {
            try {
                // XOR undoes itself and both operands are non-negative, so encoding a result again
                // gives back the input without leading zeros; "007" and "7" encode alike. A value
                // above Long.MAX_VALUE, such as any 20-digit string, makes parseLong throw, so the
                // input comes back unchanged.
                String result = String.valueOf(Long.parseLong(number) ^ 0x29db4e75cL);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return number;
            }
        }
    }

    public static boolean isNumber(String text) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isNumber.(Ljava/lang/String;)Z", new Object[]{text});
        }
        // The pattern is compiled again on each call, and the star also accepts the empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

}
