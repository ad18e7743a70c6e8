/*
 * Paints a translucent white mask over the screen but leaves a rectangular window uncovered.
 * prepareForShow takes screen coordinates and stores them relative to this view. The next onDraw
 * builds four rectangles around the window (left, right, above and below) and fills them. On the
 * first draw after each prepare, it starts a 200 ms alpha fade-in.
 */
package com.taobao.etao.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.sns.utils.LocalDisplay;

public class CommonWindowMaskView extends View {

    /**
     * ARGB with alpha F2, so the mask is nearly opaque white.
     */
    public final int MASK_COLOR = 0xF2FFFFFF;
    private int mWindowLeft;
    private int mWindowRight;
    private int mWindowTop;
    private int mWindowBottom;
    private int mMaskTop;
    private int mBackgroundTop;
    private Paint mPaint;
    private Rect mLeftRect;
    private Rect mRightRect;
    private Rect mTopRect;
    private Rect mBottomRect;
    public int[] mLocation = new int[2];
    public ObjectAnimator mAnimator;
    private boolean mFadeStarted;

    public CommonWindowMaskView(Context context) {
        this(context, null);
    }

    public CommonWindowMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void prepareForShow(int backgroundTop, int maskTop, int windowLeft, int windowTop, int windowRight, int windowBottom) {
        // Converts every screen coordinate to view-local by subtracting the view's current screen
        // position, so the result depends on where the view sits when this is called.
        getLocationOnScreen(mLocation);
        mWindowLeft = windowLeft - mLocation[0];
        mWindowRight = windowRight - mLocation[0];
        mWindowTop = windowTop - mLocation[1];
        mWindowBottom = windowBottom - mLocation[1];
        mBackgroundTop = backgroundTop - mLocation[1];
        mMaskTop = maskTop - mLocation[1];
        // Resetting the flag lets the fade replay on the next draw after each prepare.
        mFadeStarted = false;
    }

    private void initView() {
        mLeftRect = new Rect();
        mRightRect = new Rect();
        mTopRect = new Rect();
        mBottomRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mAnimator = ObjectAnimator.ofFloat(this, "alpha", 0F,1F);
        mAnimator.setDuration(200);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(MASK_COLOR);
        // The strip above the window ends at whichever is lower on screen, the mask top or the
        // window top, so it always reaches down to at least mMaskTop.
        int windowTop = Math.max(mMaskTop, mWindowTop);

        // The side strips run from the screen's left or right edge, in local coordinates, down to
        // the screen bottom.
        mLeftRect.set(-mLocation[0], mBackgroundTop, mWindowLeft, LocalDisplay.SCREEN_HEIGHT_PIXELS - mLocation[1]);
        mRightRect.set(mWindowRight, mBackgroundTop, LocalDisplay.SCREEN_WIDTH_PIXELS - mLocation[0], LocalDisplay.SCREEN_HEIGHT_PIXELS - mLocation[1]);
        mTopRect.set(mWindowLeft, mBackgroundTop, mWindowRight, windowTop);
        mBottomRect.set(mWindowLeft, mWindowBottom, mWindowRight, LocalDisplay.SCREEN_HEIGHT_PIXELS - mLocation[1]);

        canvas.drawRect(mLeftRect, mPaint);
        canvas.drawRect(mRightRect, mPaint);
        canvas.drawRect(mTopRect, mPaint);
        canvas.drawRect(mBottomRect, mPaint);
        if (!mFadeStarted) {
            mFadeStarted = true;
            // Alpha is set to 0 before the animator raises it to 1, so the first frame does not
            // flash the full mask.
            setAlpha(0);
            mAnimator.start();
        }
    }

}
