/* Stand-in for the mini-app kit's URLUtils (outside SDK): the query parameters of a url. */
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class URLUtils {
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
