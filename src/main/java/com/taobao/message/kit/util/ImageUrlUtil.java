package com.taobao.message.kit.util;

/**
 * Urls of image sizes.
 */
public class ImageUrlUtil {

    /**
     * The url to load as the thumbnail of an image: the image's own url, which the image loader
     * scales to the view (null stays null).
     */
    public static String getThumbnailPath(String url) {
        return url;
    }
}
