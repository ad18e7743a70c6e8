/*
 * Image view that decides how a loaded bitmap is shown. A registered callback takes over
 * completely; otherwise the bitmap is optionally wrapped in a rounded-corner drawable and then
 * layered under a mask. The settings are plain fields read when the load finishes, so they must be
 * set before then to take effect.
 */
package com.taobao.sns.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;

/**
 * <p/>
 * 自定义图片
 */
public class ISCubeImageView extends CubeImageView {

    /**
     * Four corner radii, clockwise from top-left as RoundedDrawable4 reads them; null means no
     * rounding.
     */
    private float[] mRadius = null;
    private ImageLoadedCallback mCallback;
    private Drawable mMaskDrawable;
    private boolean mEnableMask;

    public ISCubeImageView(Context context) {
        super(context);
    }

    public ISCubeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISCubeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the callback on detach keeps a late load from reaching a listener of a view
        // that is gone; later loads use the built-in path.
        mCallback = null;
    }

    public void setRoundedCorners(float[] outerRadii) {
        // The array is kept by reference and must hold at least four values.
        mRadius = outerRadii;
    }

    public void setRoundedCorners(float radius) {
        mRadius = new float[]{radius, radius, radius, radius};
    }

    public void setMaskDrawable(Drawable maskDrawable) {
        this.mMaskDrawable = maskDrawable;
    }

    public void setEnableMask(boolean enableMask) {
        this.mEnableMask = enableMask;
    }

    public void onLoadFinish(ImageTask imageTask, BitmapDrawable originDrawable) {
        if (mCallback != null) {
            mCallback.onLoadFinish(imageTask, this, originDrawable);
        } else {
            Drawable drawable = originDrawable;
            // 是否需要圆角
            if (mRadius != null) {
                drawable = new RoundedDrawable4(originDrawable.getBitmap(), mRadius);
            }
            // 是否需要遮罩层
            if (mMaskDrawable != null && mEnableMask) {
                // The mask is the second layer, so it is drawn over the image.
                drawable = new LayerDrawable(new Drawable[]{drawable, mMaskDrawable});
            }

            setImageDrawable(drawable);
        }
    }

    public void setImageLoadedCallback(ImageLoadedCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Does nothing, so the current drawable stays; ISAvatarImageView overrides it.
     */
    public void onLoadError(ImageTask imageTask, int errorCode) {
    }
}
