/*
 * Zooms and pans an ImageView through matrices. The base matrix fits the drawable into the view,
 * the supplementary matrix holds the user's zoom and pan, and their product becomes the image
 * matrix. Touch events feed a scale detector and a gesture detector, and every change passes
 * through checkAndApply, which centres or edge-aligns the image before applying it.
 */
package com.taobao.android.goldeneye.library.feature.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView through its image matrix, and reports taps on the photo.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Hears a tap on the photo, with the tap as a fraction (0..1) of the shown drawable's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scale is relative to the fitted image: getScale reads only this matrix, so 1 means
     * fit-to-view, and mMinScale and mMaxScale bound it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mMinScale = 1.0f;
    private float mMaxScale = 3.0f;
    private boolean mZoomEnabled = true;
    /* Keeps the zoom when a new image is set. */
    private boolean mZoomKeep = false;
    private OnPhotoTapListener mPhotoTapListener;
    private View.OnClickListener mClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Zooming in is allowed below the max and zooming out above the min. The target is
                // clamped, and the matrix is scaled by target/scale: with scale 2.8, factor 1.2
                // and max 3, the ratio is 3/2.8 and the scale lands on 3.
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale || factor > 1f)) {
                    float target = Math.max(mMinScale, Math.min(mMaxScale, scale * factor));
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning works only when zoomed past the fitted size. The distances are negated
                // because GestureDetector gives the previous minus the current position, so the
                // image follows the finger.
                if (getScale() > 1.0f) {
                    mSuppMatrix.postTranslate(-dx, -dy);
                    checkAndApply();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // The tap becomes a fraction of the shown image: with the image at left
                        // 100 and 400 wide, a tap at x 300 gives 0.5.
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                }
                // A tap outside the image, or with no photo tap listener, falls through to the
                // click listener.
                if (mClickListener != null) {
                    mClickListener.onClick(mImageView);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below the midpoint of the range it zooms to the max, otherwise back to the min:
                // with a range of 1 to 3, scale 1 goes to 3 and scale 2.5 goes to 1.
                float target = scale < (mMinScale + mMaxScale) / 2 ? mMaxScale : mMinScale;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndApply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With zoom off or no drawable, only clicks are handled, on ACTION_UP, and the event is
        // consumed only if a click listener is set.
        if (!mZoomEnabled || mImageView.getDrawable() == null) {
            if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null) {
                mClickListener.onClick(v);
            }
            return mClickListener != null;
        }
        if (getScale() > 1.0f && v.getParent() != null) {
            // While zoomed in, the parent is told not to intercept, so a scrolling parent does not
            // take the pan gesture.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setZoomable(boolean zoomable) {
        mZoomEnabled = zoomable;
        // Refitting here resets the zoom when zooming is turned off.
        update();
    }

    public void setMinimumScale(float minScale) {
        mMinScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setZoomKeep(boolean keep) {
        mZoomKeep = keep;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the drawable into the view (centred, whole image shown); the zoom is reset unless it is kept.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        // The base matrix stays identity until the view is laid out and the drawable has a
        // positive intrinsic size. CENTER scales the whole image to fit and centres it.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // The user's zoom survives only when both zooming and zoom keeping are on.
        if (!mZoomEnabled || !mZoomKeep) {
            mSuppMatrix.reset();
        }
        checkAndApply();
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's zoom after the fit, so its pivots and translations are in
        // view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /* Keeps the image over the view: centred when smaller than it, its edges at the view's when larger. */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = 0, dy = 0;
            if (rect.width() <= viewWidth) {
                // Each axis is handled on its own. In a view 1000 wide, an image 600 wide at left
                // 100 gets dx 100 to centre it, and an image 1500 wide at left 50 gets dx -50 to
                // pull its edge back.
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
