/*
 * Image request subclass that only marks a request so ISImageNameGenerator adds the requested
 * width to its cache key; each constructor passes its arguments straight to the parent.
 */
package com.taobao.sns.image;

import in.srain.cube.image.ImageLoadRequest;
import in.srain.cube.image.ImageReuseInfo;

/**
 * <p/>
 * 针对动态切图时的url替换key的拼接
 */
public class ISLoadImageRequestKeyWithSize extends ImageLoadRequest {
    public ISLoadImageRequestKeyWithSize(String url) {
        super(url);
    }

    public ISLoadImageRequestKeyWithSize(String url, int specifiedWidth, int specifiedHeight, int priority, ImageReuseInfo imageReuseInfo) {
        super(url, specifiedWidth, specifiedHeight, priority, imageReuseInfo);
    }

    public ISLoadImageRequestKeyWithSize(String url, int priority) {
        super(url, priority);
    }
}
