package com.taobao.sns.views.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image of the full-screen image pager that can be pinched to zoom (1x to 3x) and dragged while
 * zoomed. ImageViewPager asks it whether a swipe may turn the page: always when not zoomed, and
 * when zoomed only once the image's edge has been reached.
 */
public class ImageTouchView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * True while the image is at its normal size, so the pager may take horizontal swipes.
     */
    public boolean pagerCanScroll() {
        return mScale <= 1f;
    }

    /**
     * True when the zoomed image shows its left or right edge, so a further swipe turns the page.
     */
    public boolean viewCanMove() {
        RectF rect = getImageRect();
        return rect == null || rect.left >= 0 || rect.right <= getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInside();
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Moves the image back so that it covers the view wherever it is larger than the view.
     */
    private void keepInside() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        if (rect.width() >= getWidth()) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
        }
        if (rect.height() >= getHeight()) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
        }
        mMatrix.postTranslate(dx, dy);
    }
}
