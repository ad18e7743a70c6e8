/*
 * Image load handler that, once an image arrives, stacks a sold-out overlay on top of it when the
 * view's tag is a JSON item marked unavailable, and otherwise shows the image as is. create wires
 * it into an image loader with a placeholder bitmap and fade-in enabled.
 */
package com.cyrarex.mobile.temai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.request.JsonData;

/**
 * ImageLoadHandler for sold out condition
 */
public class TMSoldOutImageLoader extends DefaultImageLoadHandler {

    private Drawable mSoldOutDrawable;

    public TMSoldOutImageLoader(Context context) {
        super(context);
        // Loaded once per handler and reused for every view this handler finishes.
        mSoldOutDrawable = context.getResources().getDrawable(R.drawable.tm_home_sold_out);
    }

    public static ImageLoader create(Context context) {
        Bitmap loadingBitmap = EtaoImageLoader.decodeResource(context.getResources(),
                R.drawable.cccccc);
        TMSoldOutImageLoader imageLoadHandler = new TMSoldOutImageLoader(context);
        imageLoadHandler.setLoadingBitmap(loadingBitmap);
        imageLoadHandler.setImageFadeIn(true);
        return EtaoImageLoader.createMutableImageLoader(context, imageLoadHandler);
    }

    @Override
    public void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView,
            BitmapDrawable drawable) {
        Object object = cubeImageView.getTag();
        if (object instanceof JsonData) {
            JsonData item = (JsonData) object;
            // An item counts as sold out when isSoldOut is true, or when it has a have key that is
            // false; an item with neither flag set shows the plain image, as does any case where
            // the overlay or loaded drawable is null.
            if ((item.optBoolean("isSoldOut") || (item.has("have") && !item.optBoolean("have")))
                    && mSoldOutDrawable != null && drawable != null) {
                LayerDrawable finalDrawable = new LayerDrawable(new Drawable[] {
                        drawable, mSoldOutDrawable
                });
                // A zero inset on layer 1 stretches the overlay over the whole image bounds; the
                // return skips the plain set below.
                finalDrawable.setLayerInset(1, 0, 0, 0, 0);
                cubeImageView.setImageDrawable(finalDrawable);
                return;
            }
        }
        cubeImageView.setImageDrawable(drawable);
    }
}
