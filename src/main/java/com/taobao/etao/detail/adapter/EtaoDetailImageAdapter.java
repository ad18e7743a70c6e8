/*
 * Loads images for the detail protocol into AliImageView instances, first giving scheme-less URLs
 * an http: prefix. Only the overload with a listener resizes, asking EtaoDraweeView for a sized
 * remote URL; the listener itself is never called here. The cache and size queries always return
 * false or null.
 */
package com.taobao.etao.detail.adapter;

import android.graphics.Bitmap;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.core.IImageLoaderAdapter;
import com.taobao.android.detail.protocol.adapter.helper.ImageSize;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class EtaoDetailImageAdapter implements IImageLoaderAdapter {
    private final String HTTP_HEADER = "http:";

    @Override
    public void loadImage(String url, AliImageView imageView) {
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        imageView.asyncSetImageUrl(url);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ImageOption imageOption) {
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        imageView.asyncSetImageUrl(url);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ImageOption imageOption, ImageLoadListener imageLoadListener) {
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        // A zero width or height keeps the unsized URL, so the image loads at the size the server
        // sends.
        if (imageOption != null && imageOption.width != 0 && imageOption.height != 0) {
            url = EtaoDraweeView.getRemoteUrl(url, imageOption.width, imageOption.height);
        }
        imageView.asyncSetImageUrl(url);
    }

    @Override
    public boolean isInMemory(String s) {
        return false;
    }

    @Override
    public Bitmap getBitmapFromMemCache(String url) {
        return null;
    }

    @Override
    public List<ImageSize> getUrlImageSize(String s) {
        return null;
    }

    @Override
    public String decideUrl(String s, ImageSize imageSize) {
        return null;
    }
}
