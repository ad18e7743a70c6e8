package com.alibaba.android.cart.kit.protocol.image;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * Loads cart images into their views; injected into ACKImageLoader by the host.
 */
public interface IACKImageManager {

    void loadImage(String url, AliImageView imageView);

    void loadImage(String url, AliImageView imageView, ACKImageOption option);

    void loadImage(String url, AliImageView imageView, ACKImageOption option, IACKImageLoadListener listener);
}
