package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * Helpers shared by the built-in modules.
 */
public class WeexCommonUtil {

    /**
     * Storage key scoped to the page: the page url (without query and fragment) before the key, so that pages
     * do not share session items by accident.
     */
    public static String getDomSchemeLocalPageUrl(MUSDKInstance instance, String key) {
        if (key == null) {
            return null;
        }
        String url = instance == null ? null : instance.getOriginURLString();
        if (url == null || url.length() == 0) {
            return key;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) cut = Math.min(cut, q);
        if (h >= 0) cut = Math.min(cut, h);
        return url.substring(0, cut) + "_" + key;
    }
}
