/*
 * Image-load callbacks for cube image views. A placeholder drawable is shown while an image loads.
 * On success, the loaded bitmap is rounded and rewrapped before display. A load error changes
 * nothing, so the view keeps the placeholder.
 */
package com.cyrarex.mobile.detail.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyrarex.mobile.common.util.ImageUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

public class RingImageLoaderHandler implements ImageLoadHandler {

    private Context mContext;

    public RingImageLoaderHandler(Context cx) {
        mContext = cx;
    }

    @Override
    public void onLoading(ImageTask task, CubeImageView imageView) {
        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
    }

    @Override
    public void onLoadError(ImageTask res, CubeImageView imageView, int errorCode) {
    }

    @Override
    public void onLoadFinish(ImageTask task, CubeImageView imageView, BitmapDrawable drawable) {
        // A missing view or drawable leaves the placeholder in place instead of failing.
        if (imageView == null || drawable == null) {
            return;
        }
        Bitmap map = ImageUtil.getRoundedCornerBitmap(drawable.getBitmap());
        // The rounded bitmap is wrapped through the default image provider, using the handler's
        // context resources, before it replaces the view's drawable.
        Drawable newDrawable = ImageLoaderFactory.getDefaultImageProvider(mContext).createBitmapDrawable(
                mContext.getResources(), map);
        imageView.setImageDrawable(newDrawable);
    }

}
