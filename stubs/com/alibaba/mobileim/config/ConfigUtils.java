/* Stand-in for the older IM kit's remote switches (outside SDK, plain stand-in: remote config): every switch gives
 * the caller's default; picture editing is not turned off for any user. */
package com.alibaba.mobileim.config;

public class ConfigUtils {

    public static boolean disableTaoBaoEditPhoto(String longUserId) {
        return false;
    }
}
