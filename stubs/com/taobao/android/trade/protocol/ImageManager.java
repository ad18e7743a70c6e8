/*
 * Stand-in for the trade protocol's ImageManager (outside SDK): the image loading service that the
 * host app joins through InjectEngine (the order and detail screens' image providers implement it).
 */
package com.taobao.android.trade.protocol;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.tao.purchase.inject.Definition;

public interface ImageManager extends Definition {

    void loadImage(String url, AliImageView imageView);

    void loadImage(String url, AliImageView imageView, ImageOption option);

    void loadImage(String url, AliImageView imageView, ImageOption option, ImageLoadListener listener);
}
