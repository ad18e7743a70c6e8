package com.taobao.tao.sku.widget.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

/**
 * A picture that is zoomed and moved with the fingers: the picture first fits the view (the base
 * zoom), the zoom then stays between mMinZoom and mMaxZoom times that, and center() keeps the
 * picture on the view.
 */
public class ImageViewTouch extends AliImageView {
    public float mMinZoom = 1f;
    public float mMaxZoom = 3f;
    /** The scale that fits the picture into the view. */
    public float mBaseZoom = 1f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private Bitmap mBitmap;

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the picture fitted into the view, its zoom reset where asked. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setScaleType(ScaleType.MATRIX);
        fitBase();
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Drops the picture. */
    public void clear() {
        mBitmap = null;
        setImageDrawable(null);
        mSuppMatrix.reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBitmap != null && changed) {
            fitBase();
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void fitBase() {
        mBaseMatrix.reset();
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mBaseZoom = scale;
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
    }

    private Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /** The zoom on top of the fitted picture. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale) {
        zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms to the scale (kept within the limits) around the point, then centres the picture. */
    public void zoomToPoint(float scale, float x, float y) {
        zoomToNoCenterValue(Math.max(mMinZoom, Math.min(mMaxZoom, scale)), x, y);
        center(true, true);
    }

    /** Zooms to the scale (kept within the limits) around the point. */
    public void zoomToNoCenter(float scale, float x, float y) {
        zoomToNoCenterValue(Math.max(mMinZoom, Math.min(mMaxZoom, scale)), x, y);
    }

    /** Zooms to the scale as given around the point. */
    public void zoomToNoCenterValue(float scale, float x, float y) {
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, x, y);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Moves the picture back onto the view: centred where it is smaller, its edges on the view's where larger. */
    public void center(boolean horizontal, boolean vertical) {
        if (mBitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (vertical) {
            if (rect.height() < getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            if (rect.width() < getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        }
        panBy(dx, dy);
    }
}
