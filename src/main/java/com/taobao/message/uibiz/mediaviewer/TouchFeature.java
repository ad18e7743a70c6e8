/*
 * Gives an ImageView pinch, drag and double-tap zoom by changing the view's own scale and
 * translation. setHost installs a single touch listener that feeds every event to a scale detector
 * and a gesture detector. Pinches and double taps go through zoomTo, which clamps the scale to
 * 1..4 and pulls the translation back into range. Drags move the view only while it is zoomed in.
 * scaleX and scaleY are always set to the same value, so scaleX alone is read as the zoom.
 */
package com.taobao.message.uibiz.mediaviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

/**
 * Lets a picture be zoomed by pinching (1x to 4x), moved by dragging while zoomed, and zoomed to 2x
 * or back to 1x by a double tap.
 */
public class TouchFeature extends AbsFeature<ImageView> {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchFeature(TUrlImageView imageView) {
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current one times the pinch factor, e.g. 2.0 * 1.1 = 2.2;
                // zoomTo clamps it.
                zoomTo(mHost.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to 1x; at 1x it zooms to 2x.
                zoomTo(mHost.getScaleX() > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is no room to move, and returning false leaves the scroll unhandled.
                if (mHost.getScaleX() <= MIN_SCALE) {
                    return false;
                }
                // distanceX is the scroll since the previous event, so subtracting it makes the
                // picture follow the finger.
                mHost.setTranslationX(clamp(mHost.getTranslationX() - distanceX, maxShift(mHost.getWidth())));
                mHost.setTranslationY(clamp(mHost.getTranslationY() - distanceY, maxShift(mHost.getHeight())));
                return true;
            }
        });
    }

    @Override
    public void setHost(ImageView host) {
        // Detaches the listener from a previous host so that host no longer feeds these detectors.
        if (mHost != null) {
            mHost.setOnTouchListener(null);
        }
        super.setHost(host);
        if (host != null) {
            host.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mScaleDetector.onTouchEvent(event);
                    mGestureDetector.onTouchEvent(event);
                    // Consumes every event, so the host keeps receiving the whole gesture.
                    return true;
                }
            });
        }
    }

    private void zoomTo(float scale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        mHost.setScaleX(scale);
        mHost.setScaleY(scale);
        // Re-clamps after zooming out; back at 1x the limit is 0, which forces the translation to
        // 0.
        mHost.setTranslationX(clamp(mHost.getTranslationX(), maxShift(mHost.getWidth())));
        mHost.setTranslationY(clamp(mHost.getTranslationY(), maxShift(mHost.getHeight())));
    }

    /** How far the zoomed picture may move each way before its edge comes inside the view. */
    private float maxShift(int size) {
        // Half the extra size of the scaled view: a width of 1000 at scale 3 gives 1000 * 2 / 2 =
        // 1000.
        return size * (mHost.getScaleX() - 1f) / 2f;
    }

    private static float clamp(float value, float limit) {
        return Math.max(-limit, Math.min(limit, value));
    }
}
