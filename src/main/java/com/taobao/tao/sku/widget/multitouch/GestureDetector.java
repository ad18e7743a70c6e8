package com.taobao.tao.sku.widget.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The picture viewer's gesture detector: android's detector, with the finger lifting (onUp) told to
 * the listener as well.
 */
public class GestureDetector {
    private final android.view.GestureDetector mDetector;
    private final SimpleOnGestureListener mListener;

    public GestureDetector(Context context, SimpleOnGestureListener listener) {
        mListener = listener;
        mDetector = new android.view.GestureDetector(context, listener);
        mDetector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            handled |= mListener.onUp(event);
        }
        return handled;
    }

    public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

        /** The last finger left the screen. */
        public boolean onUp(MotionEvent event) {
            return false;
        }
    }
}
