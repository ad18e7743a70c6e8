/* Stand-in for the mini-program container's UrlUtils (outside SDK): the hash part of a URL and the CORS origin of a
 * worker. */
package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

public class UrlUtils {
    public static String getHash(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        return index < 0 ? null : url.substring(index + 1);
    }

    /** The scheme and host of the worker's URL, as an Access-Control-Allow-Origin value. */
    public static String getCORSUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
