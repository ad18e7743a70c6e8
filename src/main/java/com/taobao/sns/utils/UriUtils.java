package com.taobao.sns.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Matching a uri's scheme and host, and its query as a Bundle.
 */
public class UriUtils {

    public static boolean isMatchSchema(Uri uri, String scheme) {
        return uri != null && !TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isMatchHost(Uri uri, String host) {
        return uri != null && !TextUtils.isEmpty(host) && host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Each query parameter as a string, decoded; "etao://x?title=a&img=b" gives title=a, img=b.
     */
    public static Bundle paramsToBundle(Uri uri) {
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
