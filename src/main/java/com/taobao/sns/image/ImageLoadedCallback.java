/*
 * Hook that, when set on an ISCubeImageView, receives the loaded bitmap instead of the view's
 * default rounding and masking.
 */
package com.taobao.sns.image;

import android.graphics.drawable.BitmapDrawable;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;

/**
 * <p/>
 * 图片加载回调(可自定义处理)
 */
public interface ImageLoadedCallback {
    void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView, BitmapDrawable originDrawable);
}
