/*
 * Draws a 2 dp underline beneath a row of tab TextViews that slides and resizes as a ViewPager
 * scrolls. notifyScroll turns the pager scroll into a page index and fraction. onDraw blends the
 * current tab's left edge and width toward the next tab's by that fraction. getMoveX uses the last
 * drawn left edge to tell a scrolling container how far to move.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CommonCateViewPagerTitleIndicatior extends View {

    private int mPos = 0;
    private float mPercent = 0;

    private List<TextView> mTextViewList = new ArrayList<TextView>();

    private int mLeft;
    private int mWidth;
    private int mInitScrollX;
    private Paint mPaint = new Paint();
    private RectF mRectF;


    public CommonCateViewPagerTitleIndicatior(Context context) {
        this(context, null);
    }

    public CommonCateViewPagerTitleIndicatior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPaint.setColor(context.getResources().getColor(R.color.s4));
        mRectF = new RectF();
    }

    public void setTextViewList(List<TextView> viewList) {
        mTextViewList = viewList;
    }

    public void notifyScroll(ViewPager viewPager) {
        int vpWidth = viewPager.getWidth();
        if (viewPager.getScrollX() == 0) {
            // When scrollX is 0 the pager is taken to rest on its current item, so that page's
            // offset is stored and added to later scroll values.
            mInitScrollX = viewPager.getCurrentItem()*vpWidth;
        }
        int scrollX = mInitScrollX + viewPager.getScrollX();

        if (vpWidth != 0) {
            // A width of 1000 and a scrollX of 2300 give page 2 and fraction 0.3; a width of zero
            // resets both to 0.
            mPercent = scrollX % (float)vpWidth / (float)vpWidth;
            mPos = scrollX / vpWidth;
        } else {
            mPercent = 0;
            mPos = 0;
        }

        // The index is clamped into [0, size-1]; with no tabs this yields 0, and onDraw then draws
        // nothing.
        if (mPos >= mTextViewList.size()) {
            mPos = mTextViewList.size() - 1;
        }

        if (mPos < 0) {
            mPos = 0;
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPos >= mTextViewList.size()) {
            return;
        }

        final TextView leftView = mTextViewList.get(mPos);
        final int leftW = leftView.getWidth();

        if (mPos + 1 >= mTextViewList.size()) {
            mLeft = leftView.getLeft();
            mWidth = leftW;
        } else {
            TextView rightView = mTextViewList.get(mPos+1);
            int rightW = rightView.getWidth();

            int move = rightView.getLeft() - leftView.getLeft();

            // With the left tab at 0 and width 100, the right tab at 120 and width 60, and a
            // fraction of 0.5, the bar's left is 60 and its width is 80.
            mLeft = leftView.getLeft() + (int)(move * mPercent);

            mWidth = leftW + (int)((rightW - leftW) * mPercent);
        }

        mRectF.set(mLeft, getHeight() - LocalDisplay.dp2px(2.0f), mLeft + mWidth, getHeight());
        canvas.drawRect(mRectF, mPaint);
    }

    /**
     * With a 1080 px screen and mLeft 800, a scrollX of 0 returns 260 and a scrollX of 500 returns
     * -240; all other cases return 0.
     */
    public int getMoveX(int scrollX) {
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        if (mLeft - scrollX > width /2) {
            return mLeft - scrollX - width / 2;
        } else if (scrollX > 0){
            int left = ( width / 2 - (mLeft - scrollX));
            return left > 0 ? -left : 0;
        } else {
            return 0;
        }
    }
}
