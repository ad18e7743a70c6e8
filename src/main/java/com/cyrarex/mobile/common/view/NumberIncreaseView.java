/*
 * Counts the number shown in a TextView up to a target, one integer per step, driven by a Runnable
 * re-posted on the view's own message queue. setTargetNumber reads the starting value from the
 * current text, picks a per-step delay and schedules the first step; detaching the view cancels
 * the pending step.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字递增的TextView：setTargetNumber之后从当前显示的数字逐个加到目标数字
 */
public class NumberIncreaseView extends TextView {

    /**
     * Total time budget in milliseconds that is spread over the steps.
     */
    private static final long STEP_DURATION = 800;

    private int mCurrentNumber;

    private int mTargetNumber;

    private long mStepDelay;

    private final Runnable mIncreaseTask = new Runnable() {
        @Override
        public void run() {
            // When the target is not above the current number, the task changes nothing and stops.
            if (mCurrentNumber < mTargetNumber) {
                mCurrentNumber++;
                setText(String.valueOf(mCurrentNumber));
                if (mCurrentNumber < mTargetNumber) {
                    postDelayed(this, mStepDelay);
                }
            }
        }
    };

    public NumberIncreaseView(Context context) {
        super(context);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberIncreaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetNumber(int targetNumber) {
        // Cancels a count still running, so the new one starts from whatever number that count has
        // reached.
        removeCallbacks(mIncreaseTask);
        try {
            // Text that is not a whole number, including an empty view, starts the count at 0.
            mCurrentNumber = Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException e) {
            mCurrentNumber = 0;
        }
        mTargetNumber = targetNumber;
        mStepDelay = stepDelay();
        postDelayed(mIncreaseTask, mStepDelay);
    }

    /** 整个递增过程大约STEP_DURATION毫秒 */
    private long stepDelay() {
        // Example: from 0 to 10 gives 10 steps of 80 ms; from 0 to 100 gives 8 ms, raised to the
        // 16 ms floor, so about 1.6 s in total; a target at or below the current number gives one
        // step of 800 ms.
        int steps = Math.max(1, mTargetNumber - mCurrentNumber);
        return Math.max(16, STEP_DURATION / steps);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mIncreaseTask);
        super.onDetachedFromWindow();
    }
}
