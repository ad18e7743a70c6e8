/* Stand-in for the detail SDK's image adapter (outside SDK): the host loads an image url into an image view and answers about its cache and url sizes. */
package com.taobao.android.detail.protocol.adapter.core;

import android.graphics.Bitmap;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.helper.ImageSize;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;

import java.util.List;

public interface IImageLoaderAdapter {
    void loadImage(String url, AliImageView imageView);

    void loadImage(String url, AliImageView imageView, ImageOption imageOption);

    void loadImage(String url, AliImageView imageView, ImageOption imageOption, ImageLoadListener imageLoadListener);

    boolean isInMemory(String url);

    Bitmap getBitmapFromMemCache(String url);

    List<ImageSize> getUrlImageSize(String url);

    String decideUrl(String url, ImageSize imageSize);
}
