/*
 * Loads cart images by handing the url to the AliImageView. The shorter overloads pass a null
 * option and listener to the full one.
 */
package com.taobao.android.trade.cart;

import android.text.TextUtils;

import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.protocol.image.IACKImageLoadListener;
import com.alibaba.android.cart.kit.protocol.image.IACKImageManager;
import com.alibaba.android.imagecompat.AliImageView;

/**
 * The cart kit's image loading for this app: the image view loads the url itself.
 */
public class AckImageManager implements IACKImageManager {

    @Override
    public void loadImage(String url, AliImageView imageView) {
        loadImage(url, imageView, null, null);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ACKImageOption option) {
        loadImage(url, imageView, option, null);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ACKImageOption option, IACKImageLoadListener listener) {
        // A missing view leaves nothing to load into, so the call does nothing.
        if (imageView == null) {
            return;
        }
        // A null or empty url clears the view's image so it does not keep showing an earlier one.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        imageView.setImageUrl(url);
    }
}
