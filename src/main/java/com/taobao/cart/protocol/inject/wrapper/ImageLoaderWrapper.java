/*
 * Routes image loading to an injected ImageManager. The wrapper is a lazily created singleton: the
 * holder class builds it on first use, and its constructor runs injection to fill imageManager,
 * whose get is called on every load. Each loadImage overload casts the view to AliImageView, so
 * passing any other ImageView type throws ClassCastException.
 */
package com.taobao.cart.protocol.inject.wrapper;

import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

public class ImageLoaderWrapper {
    /**
     * Holder idiom: the JVM initialises this class, and with it the instance, only when
     * getInstance first touches it, and class initialisation is thread-safe.
     */
    private static class ImageLoaderHolder {
        private final static ImageLoaderWrapper instance = new ImageLoaderWrapper();
    }

    private ImageLoaderWrapper() {
        InjectEngine.inject(this);
    }

    @ExternalInject
    public Lazy<ImageManager> imageManager;


    public static void loadImage(String url, ImageView imgview) {
        getInstance().imageManager.get().loadImage(url, (AliImageView) imgview);
    }

    public static void loadImage(String url, ImageView imgview,
                                     ImageOption option) {
        getInstance().imageManager.get().loadImage(url, (AliImageView) imgview, option);
    }

    public static void loadImage(String url, ImageView imgview,
                                     ImageOption option, ImageLoadListener listener) {
        getInstance().imageManager.get().loadImage(url, (AliImageView) imgview, option, listener);
    }

    private static ImageLoaderWrapper getInstance() {
        return ImageLoaderHolder.instance;
    }

    public static void clear() {
        getInstance().iClear();
    }

    private void iClear() {
    }

}
