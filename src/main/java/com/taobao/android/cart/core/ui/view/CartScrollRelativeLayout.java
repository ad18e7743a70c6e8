package com.taobao.android.cart.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The promotion panel's frame, which slides in from below and out again.
 */
public class CartScrollRelativeLayout extends FrameLayout {

    public CartScrollRelativeLayout(Context context) {
        super(context);
    }

    public CartScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls the content out from below: it slides up from distance pixels down into place (the
     * panel shows).
     */
    public void smoothScrollOut(int distance, int duration) {
        setTranslationY(distance);
        animate().translationY(0).setDuration(duration).start();
    }

    /** Scrolls the content back in: it slides down by distance pixels, out of sight. */
    public void smoothScrollIn(int distance, int duration) {
        animate().translationY(distance).setDuration(duration).start();
    }
}
