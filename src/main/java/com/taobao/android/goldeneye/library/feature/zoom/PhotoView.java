/*
 * ImageView whose zoom and drag are handled by a PhotoViewAttacher made in the constructor.
 * Setters forward to it, and a new image or a size change makes it refit the image.
 */
package com.taobao.android.goldeneye.library.feature.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that the user can zoom and drag (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before mAttacher is assigned, for
        // example when a src attribute is set, hence the null check.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.update();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks go to the attacher, which owns the view's touch listener and calls the click
        // listener itself.
        mAttacher.setOnClickListener(l);
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }

    public void setMinimumScale(float minScale) {
        mAttacher.setMinimumScale(minScale);
    }

    public void setMaximumScale(float maxScale) {
        mAttacher.setMaximumScale(maxScale);
    }

    public void setZoomKeep(boolean keep) {
        mAttacher.setZoomKeep(keep);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }
}
