package com.taobao.etao.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The "sold so far" bar of a flash-sale product: a horizontal progress bar that fills up to the
 * given value, taking delayTime tenths of a second for the fill.
 */
public class CommonFlashSaleProgressBar extends ProgressBar {
    private int mDelayTime;

    public CommonFlashSaleProgressBar(Context context) {
        this(context, null);
    }

    public CommonFlashSaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setCurProgress(int progress) {
        if (mDelayTime <= 0) {
            setProgress(progress);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", 0, progress);
        animator.setDuration(mDelayTime * 100L);
        animator.start();
    }
}
