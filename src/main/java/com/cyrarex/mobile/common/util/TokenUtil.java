/*
 * Converts saved tokens to and from Base64 of their UTF-8 bytes without line breaks. Both
 * directions pass null through and fall back to the input on any exception.
 */
package com.cyrarex.mobile.common.util;

import android.util.Base64;

/**
 * 本地保存会话、令牌时的编码与解码（Base64），解码失败返回原串
 */
public class TokenUtil {

    public static String encodeToken(String token) {
        if (token == null) {
            return null;
        }
        try {
            return Base64.encodeToString(token.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return token;
        }
    }

    public static String decodeToken(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            // A string that is not valid Base64 comes back as it was, so a value stored before
            // encoding still reads back.
            return encoded;
        }
    }
}
