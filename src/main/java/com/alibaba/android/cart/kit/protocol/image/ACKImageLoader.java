/*
 * Static facade that forwards image requests to a single injected IACKImageManager. Each loadImage
 * overload fetches the lazily created singleton, calls get() on its imageManager, and passes the
 * url, the view cast to AliImageView, and any option and listener straight through. When the
 * static $ipChange hook is set, a method hands its call to ipc$dispatch and skips its own body.
 */
package com.alibaba.android.cart.kit.protocol.image;

import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

public class ACKImageLoader {
    public static transient volatile IpChange $ipChange;

    /**
     * Filled by InjectEngine.inject in the constructor; the static methods dereference it with no
     * null check, so they rely on that injection having set it.
     */
    @ExternalInject
    public Lazy<IACKImageManager> imageManager;


    public static void loadImage(String url, ImageView imageView) {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("loadImage.(Ljava/lang/String;Landroid/widget/ImageView;)V", new Object[]{url, imageView}); return; }
        // The cast throws ClassCastException unless imageView is an AliImageView, so callers of
        // every overload must pass that subclass.
        getInstance().imageManager.get().loadImage(url, (AliImageView) imageView);
    }

    public static void loadImage(String url, ImageView imageView, ACKImageOption option) {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("loadImage.(Ljava/lang/String;Landroid/widget/ImageView;Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption;)V", new Object[]{url, imageView, option}); return; }
        getInstance().imageManager.get().loadImage(url, (AliImageView) imageView, option);
    }

    public static void loadImage(String url, ImageView imageView, ACKImageOption option, IACKImageLoadListener listener) {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("loadImage.(Ljava/lang/String;Landroid/widget/ImageView;Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption;Lcom/alibaba/android/cart/kit/protocol/image/IACKImageLoadListener;)V", new Object[]{url, imageView, option, listener}); return; }
        getInstance().imageManager.get().loadImage(url, (AliImageView) imageView, option, listener);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single ACKImageLoader, only
     * on its first access, such as from getInstance, and class initialization runs that creation
     * once.
     */
    public static class ImageLoaderHolder {
        public static transient volatile IpChange $ipChange;

        public static final ACKImageLoader instance = new ACKImageLoader();

        private ImageLoaderHolder() {
        }
    }

    private static ACKImageLoader getInstance() {
        IpChange change = $ipChange;
        if (change != null) { return (ACKImageLoader) change.ipc$dispatch("getInstance.()Lcom/alibaba/android/cart/kit/protocol/image/ACKImageLoader;", new Object[0]); }
        return ImageLoaderHolder.instance;
    }

    public static void clear() {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("clear.()V", new Object[0]); return; }
        getInstance().iClear();
    }

    private void iClear() {
        IpChange change = $ipChange;
        if (change != null) { change.ipc$dispatch("iClear.()V", new Object[]{this}); return; }

    }

    /**
     * Private, so outside this class no further instance can be made; the injection therefore runs
     * once, when the holder creates its instance.
     */
    private ACKImageLoader() {
        InjectEngine.inject(this);
    }
}
