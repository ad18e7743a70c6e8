package com.taobao.alimama.cpm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The view that shows a CPM ad: its image or animation fills it, and rendered components are added on top.
 */
public class CpmView extends FrameLayout {
    private final ImageView mImageView;

    public CpmView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void updateAdBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void updateAdGif(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }
}
