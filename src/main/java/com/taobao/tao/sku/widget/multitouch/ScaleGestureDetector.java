/*
 * Wraps android's pinch detector so listeners get this wrapper and the focus point. Touch events
 * pass through onTouchEvent to the platform detector. The platform detector calls the adapter
 * built in the constructor, which forwards each callback to the listener. During onScale the
 * listener reads getScaleFactor or isInProgress back from this wrapper.
 */
package com.taobao.tao.sku.widget.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The picture viewer's pinch detector: android's detector, telling the listener the middle point of
 * the two fingers with each change of scale.
 */
public class ScaleGestureDetector {
    private final android.view.ScaleGestureDetector mDetector;

    public ScaleGestureDetector(Context context, final SimpleOnScaleGestureListener listener) {
        mDetector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(android.view.ScaleGestureDetector detector) {
                // The focus point is the centre of the pinch between the fingers, read from the
                // platform detector at each scale step.
                return listener.onScale(ScaleGestureDetector.this, detector.getFocusX(), detector.getFocusY());
            }

            @Override
            public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
                return listener.onScaleBegin(ScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(android.view.ScaleGestureDetector detector) {
                listener.onScaleEnd(ScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return mDetector.getScaleFactor();
    }

    public boolean isInProgress() {
        return mDetector.isInProgress();
    }

    public static class SimpleOnScaleGestureListener {

        /**
         * Returning true lets the platform detector go on with the gesture; false would make it
         * ignore this pinch.
         */
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * By default false, so the platform detector keeps adding up the scale change until a
         * listener returns true.
         */
        public boolean onScale(ScaleGestureDetector detector, float middleX, float middleY) {
            return false;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
