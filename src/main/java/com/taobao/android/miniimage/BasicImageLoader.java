/*
 * Displays and loads images by handing each request to an image service looked up from the service
 * registry on every call. Both overloads log an error and return at once when no service is
 * registered, so nothing is shown and no listener method is called. The first overload binds the
 * URL straight to the view. The second loads the URL and turns the service's single drawable
 * callback into the loader's success or failure callbacks.
 */
package com.taobao.android.miniimage;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLImageService;

/**
 * 小程序默认实现的标准ImageLoader
 */
public class BasicImageLoader implements ImageLoader {
    private static final String TAG = "BasicImageLoader";

    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        imageService.setImageUrl(imageView, url, null);
    }

    @Override
    public void display(final String url, ImageOptions options, final ImageLoaderListener imageLoaderListener) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
            return;
        }
        // The anonymous listener keeps the requested url so the result can report it.
        imageService.loadImage(url, null, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A null drawable counts as failure. A non-null one is wrapped in an ImageResult
                // together with the requested URL.
                if (drawable != null) {
                    ImageResult imageResult = new ImageResult();
                    imageResult.setDrawable(drawable);
                    imageResult.setUrl(url);
                    imageLoaderListener.onSuccess(imageResult);
                } else {
                    imageLoaderListener.onFailure();
                }
            }
        });
    }
}
