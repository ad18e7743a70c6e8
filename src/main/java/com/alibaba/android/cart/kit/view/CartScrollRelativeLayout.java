package com.alibaba.android.cart.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The panel of the cart's float layers: it slides up into view from below (smoothScrollOut) and
 * back down out of view (smoothScrollIn).
 */
public class CartScrollRelativeLayout extends RelativeLayout {

    public CartScrollRelativeLayout(Context context) {
        super(context);
    }

    public CartScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Slides the panel in from distance pixels below its place.
     */
    public void smoothScrollOut(int distance, int duration) {
        animate().cancel();
        setTranslationY(distance);
        animate().translationY(0).setDuration(Math.max(0, duration)).start();
    }

    /**
     * Slides the panel down by distance pixels, out of view.
     */
    public void smoothScrollIn(int distance, int duration) {
        animate().cancel();
        animate().translationY(distance).setDuration(Math.max(0, duration)).start();
    }
}
