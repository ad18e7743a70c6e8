/*
 * Shared load handler that shows a placeholder while an image loads and then hands the result to
 * the view. ISCubeImageView-family views get the bitmap or error through their own hooks; other
 * views get the raw bitmap and ignore errors. getInstance lazily creates the single instance.
 */
package com.taobao.sns.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

/**
 * <p/>
 * 图片加载回调处理
 */
public class ISImageLoadHandler implements ImageLoadHandler {

    private static ISImageLoadHandler sInstance;
    /**
     * This one placeholder drawable is shared by every loading view that uses the handler.
     */
    private Drawable mLoadingDrawable = new ColorDrawable(0xfff7f7f7);

    private ISImageLoadHandler() {
    }

    public static ISImageLoadHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ISImageLoadHandler();
        }
        return sInstance;
    }

    /**
     * 图片加载过程中的回调
     */
    public void onLoading(ImageTask imageTask, CubeImageView cubeImageView) {
        // Avatar views skip the placeholder and keep what they show until the load ends.
        if (cubeImageView != null && !(cubeImageView instanceof ISAvatarImageView)) {
            cubeImageView.setImageDrawable(mLoadingDrawable);
        }
    }

    public void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView, BitmapDrawable originDrawable) {
        if (cubeImageView != null) {
            if (originDrawable == null) {
                // A finished load with no bitmap clears the view.
                cubeImageView.setImageDrawable(null);
            } else {
                if (cubeImageView instanceof ISCubeImageView) {
                    ((ISCubeImageView)cubeImageView).onLoadFinish(imageTask, originDrawable);
                } else {
                    cubeImageView.setImageDrawable(originDrawable);
                }

            }
        }
    }

    public void onLoadError(ImageTask imageTask, CubeImageView cubeImageView, int errorCode) {
        // Views outside the ISCubeImageView family keep their current drawable on error.
        if (cubeImageView instanceof ISCubeImageView) {
            ((ISCubeImageView)cubeImageView).onLoadError(imageTask, errorCode);
        }
    }
}
