/*
 * Builds the cache identity for an image request, appending the requested width for size-keyed
 * requests so each width is cached separately.
 */
package com.taobao.sns.image;

import in.srain.cube.image.ImageLoadRequest;
import in.srain.cube.image.iface.NameGenerator;

/**
 * <p/>
 * 图片名称
 */
public class ISImageNameGenerator implements NameGenerator {

    public String generateIdentityUrlFor(ImageLoadRequest imageLoadRequest) {
        if (imageLoadRequest instanceof ISLoadImageRequestKeyWithSize) {
            // For example, url a.jpg at width 200 gives a.jpg_200.
            return imageLoadRequest.getUrl() + "_" + imageLoadRequest.getRequestWidth();
        }
        return imageLoadRequest.getUrl();
    }
}
