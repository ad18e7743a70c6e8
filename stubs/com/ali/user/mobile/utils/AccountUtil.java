/* Stand-in for the sign-in SDK's account helpers (outside SDK, sign-in): masks an account name for
 * display. */
package com.ali.user.mobile.utils;

import android.text.TextUtils;

public class AccountUtil {

    /**
     * A mobile number keeps its first 3 and last 4 digits, a mail address the first letter of its
     * name and its domain, any other name its first and last letter; the rest becomes "*".
     */
    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.matches("\\d{11}")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        if (account.length() <= 2) {
            return account.charAt(0) + "*";
        }
        return account.charAt(0) + "***" + account.charAt(account.length() - 1);
    }
}
