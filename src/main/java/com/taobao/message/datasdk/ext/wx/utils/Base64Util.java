package com.taobao.message.datasdk.ext.wx.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of user ids as the upload server takes them.
 */
public class Base64Util {

    /**
     * The long user id, Base64-encoded (URL-safe, no padding or line breaks); empty for an empty id.
     */
    public static String fetchEcodeLongUserId(String longUserId) {
        if (TextUtils.isEmpty(longUserId)) {
            return "";
        }
        return Base64.encodeToString(longUserId.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
