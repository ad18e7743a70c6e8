/*
 * Replaces every scroll duration with mDuration, which is 300 ms unless setmDuration changes it.
 * As a result, a page turn of any distance takes the same time.
 */
package com.taobao.android.miniimage.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller of the preview pager: page turns take a fixed time (setmDuration) whatever the
 * distance.
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 300;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded, so a request for 600 ms still runs for mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
