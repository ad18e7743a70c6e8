/*
 * Handles its own touches by sending every event to a pinch detector and a gesture detector. These
 * change a shared scale, kept between 1 and 3, and the view's translation. Single taps are passed
 * on as clicks, double taps toggle between 1x and 2x, drags pan only while zoomed, and long
 * presses go to the listener that was set. While zoomed, the parent is told not to intercept, so
 * the pager does not take over panning.
 */
package com.taobao.android.miniimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * The picture of the preview pager: pinch or double-tap zooms it (1x to 3x), a long press is
 * reported to the long-click listener.
 */
public class PreviewImageView extends ImageView {

    public interface OnPhotoViewLongClickLisenter {
        void onLongClick(View v, MotionEvent event);
    }

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoViewLongClickLisenter mLongClickListener;
    private float mScale = 1f;

    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies the current scale, so the factors compound; setScale
                // then clamps the result.
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap window has passed, so a double tap is never
                // also counted as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1.01, such as 1.5 after a pinch, goes back to 1x.
                setScale(isScaled() ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isScaled()) {
                    return false;
                }
                // The view scales about its centre by default, so each side overflows by half the
                // extra size. At width 1000 and scale 2, that allows 500 px of pan either way.
                float maxX = getWidth() * (mScale - 1) / 2;
                float maxY = getHeight() * (mScale - 1) / 2;
                // distanceX is the previous position minus the current one, which is why it is
                // subtracted.
                setTranslationX(clamp(getTranslationX() - distanceX, maxX));
                setTranslationY(clamp(getTranslationY() - distanceY, maxY));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(PreviewImageView.this, e);
                }
            }
        });
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }

    private void setScale(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        if (mScale == 1f) {
            // At 1x any pan offset is cleared, so the picture sits centred again.
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    /** Whether the picture is zoomed in. */
    public boolean isScaled() {
        // A scale up to 1.01 still counts as not zoomed, for panning, double taps and touch
        // interception alike.
        return mScale > 1.01f;
    }

    public void setOnPhotoViewLongClickLisenter(OnPhotoViewLongClickLisenter listener) {
        mLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (isScaled()) {
            // This stops the parent pager from taking over horizontal drags while the picture is
            // being panned.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps every later event of the gesture coming to this view.
        return true;
    }
}
