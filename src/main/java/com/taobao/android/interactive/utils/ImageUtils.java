package com.taobao.android.interactive.utils;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Shows pictures of the short-video page at their design size.
 */
public class ImageUtils {
    /**
     * Sizes are given on a 750-wide design and scaled to the screen width.
     */
    private static final float DESIGN_WIDTH = 750.0f;

    /**
     * Loads url into the view, sized width x height of the design; a size of 0 or less keeps the
     * view's size.
     */
    public static void resizeShow(TUrlImageView imageView, String url, int width, int height) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (width > 0 && height > 0) {
            float scale = imageView.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.width = (int) (width * scale);
                params.height = (int) (height * scale);
                imageView.setLayoutParams(params);
            }
        }
        imageView.setImageUrl(url);
    }
}
