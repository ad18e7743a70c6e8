/*
 * Declares the contract for loading an image from a URL into an ImageView, either plainly or with
 * a quality level and a strategy that carries blur radius, sharpening, a placeholder and a
 * listener for the result.
 */
package com.taobao.pha.core;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IImageLoader {

    void setImageUrl(ImageView imageView, String url);

    void setImageUrl(ImageView imageView, String url, ImageQuality quality, ImageStrategy strategy);

    public static enum ImageQuality {
        ORIGINAL,
        LOW,
        NORMAL,
        HIGH,
        AUTO,
    }

    public interface ImageListener {
        /**
         * @param drawableMap 同一个url对应的imageView多余一个
         * */
        void onImageFinish(String url, ImageView imageView, boolean result, Map<String, WeakReference<BitmapDrawable>> drawableMap);
    }

    /**
     * Plain holder of optional per-request settings; the listener is how a caller receives the
     * success flag and the drawables for the URL.
     */
    class ImageStrategy {
        public int blurRadius;
        public boolean isSharpen;
        public String placeHolder;
        public ImageListener listener;
    }
}
