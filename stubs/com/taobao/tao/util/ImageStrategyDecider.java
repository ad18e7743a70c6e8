/*
 * Stand-in for the image CDN's URL decider (outside SDK): the CDN's resizing suffixes are the CDN's own, so
 * the URL is kept as the caller gave it; a protocol-relative URL ("//host/...") gets https.
 */
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
