package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Loads images for the container's views (title bar, menus, tab bar). */
public interface IImageProxy extends Proxiable {

    /** Told the loaded image once it is there. */
    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    /** How an image is cut and processed: blur wins over round corners; sizeLimitType names an ImageStrategyConfig.SizeLimitType. */
    class ImageStrategy {
        public int blurRadius;
        public int roundCornerRadius;
        public boolean isSharpen;
        public String sizeLimitType;
    }

    /** Shows the image of url in view; an empty url clears the view. */
    void setImageUrl(ImageView view, String url, ImageStrategy imageStrategy);

    /** Loads the image of url and hands it to the listener. */
    void loadImage(String url, ImageStrategy imageStrategy, ImageListener imageListener);
}
