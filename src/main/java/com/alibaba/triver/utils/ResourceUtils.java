package com.alibaba.triver.utils;

import android.text.TextUtils;

/**
 * Where a resource a mini app names lies: in its own package (a relative path, or a url under the
 * app's online host), inline (a data: url), or on the network (any other url).
 */
public class ResourceUtils {

    public enum ResourceType {
        INTERNAL,
        BASE64,
        NETWORK
    }

    public static ResourceType getResourceType(String url, String onlineHost) {
        if (TextUtils.isEmpty(url)) {
            return ResourceType.INTERNAL;
        }
        if (url.startsWith("data:")) {
            return ResourceType.BASE64;
        }
        if (!TextUtils.isEmpty(onlineHost) && url.startsWith(onlineHost)) {
            return ResourceType.INTERNAL;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//")) {
            return ResourceType.NETWORK;
        }
        return ResourceType.INTERNAL;
    }
}
