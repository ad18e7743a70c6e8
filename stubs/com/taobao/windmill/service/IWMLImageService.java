/* Stand-in for the mini-app runtime's image service interface (outside SDK): implementations load images for the
 * runtime; WMLServiceManager hands out the registered one. */
package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Map;

public interface IWMLImageService {

    interface ImageListener {
        /** The loaded image, or null when loading failed. */
        void onImageFinish(Drawable drawable);
    }

    void setImageUrl(ImageView imageView, String url, Map<String, Object> options);

    void loadImage(String url, Map<String, Object> options, ImageListener listener);
}
