/*
 * Draws an underline bar under a row of tab TextViews that follows a ViewPager as it scrolls.
 * notifyScroll turns the pager's scroll into a page index and the fraction of the way to the next
 * page, then invalidates. onDraw moves the bar's left edge and width between the current and next
 * tab by that fraction and stores them. getMoveX reads the left edge saved by the last onDraw.
 * setTextViewList must therefore come first, and getMoveX reflects only the most recent draw.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.sns.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class HomeCateViewPagerTitleIndicatior extends View {
    private int mSelColor = 0xFFFB3434;
    private Paint mPaint;
    private RectF mRectF;
    private int mLeft;
    private int mWidth;
    private List<TextView> mTextViewList = new ArrayList<TextView>();
    private int mPos = 0;
    private float mPercent = 0;
    public HomeCateViewPagerTitleIndicatior(Context context) {
        this(context, null);
    }

    public HomeCateViewPagerTitleIndicatior(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mSelColor);

        mRectF = new RectF();
    }

    public void setTextViewList(List<TextView> textViewList) {
        mTextViewList = textViewList;
    }

    /**
     * When the pager's scrollX is 0, the current page's absolute offset is saved as a base. For
     * example, with a width of 1000 on item 2 the base is 2000, and a later scrollX of 500 gives
     * 2500, so pos is 2 and percent is 0.5.
     */
    private int mInitScrollX;
    public void notifyScroll(ViewPager viewPager) {

        int width = viewPager.getWidth();
        if (viewPager.getScrollX() == 0) {
            mInitScrollX = viewPager.getCurrentItem()*width;
        }
        int scrollX = mInitScrollX + viewPager.getScrollX();

        // The width is 0 before layout; this guard avoids dividing by zero.
        if (width != 0) {
            mPercent = (float)(scrollX%width)/width;
            mPos = scrollX/width;
        } else {
            mPercent = 0;
            mPos = 0;
        }

        // Clamps pos into the list. With an empty list it drops to -1, the next check raises it to
        // 0, and onDraw's size check then skips drawing.
        if (mPos >= mTextViewList.size()) {
            mPos = mTextViewList.size() - 1;
        }

        if (mPos < 0) {
            mPos = 0;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPos < mTextViewList.size()) {
            TextView currentTextView = mTextViewList.get(mPos);
            int currentWidth = currentTextView.getWidth();
            // The last tab has no next tab, so the bar matches it exactly.
            if (mPos + 1 >= mTextViewList.size()) {
                mLeft = currentTextView.getLeft();
                mWidth = currentWidth;
            } else {
                TextView nextTextView = mTextViewList.get(mPos + 1);
                int nextWidth = nextTextView.getWidth();

                int disDistance = nextTextView.getLeft() - currentTextView.getLeft();

                // Linear interpolation. For example, current left 0 and width 100, next left 120
                // and width 60, at 0.5 give left 60 and width 80.
                mLeft = currentTextView.getLeft() + (int) (disDistance * mPercent);
                mWidth = currentWidth + (int) (mPercent * (nextWidth - currentWidth));

            }

            // The bar is 2 dp tall, sitting on this view's bottom edge.
            mRectF.set(mLeft, getHeight() - LocalDisplay.dp2px(2f), mLeft + mWidth, getHeight());
            canvas.drawRect(mRectF, mPaint);
        }
    }

    /**
     * Returns a shift relative to half the screen width, computed from the saved left edge minus
     * cx. With a 1080 px screen, left 900 and cx 0 give 360; left 600 and cx 200 give 540 - 400 =
     * 140, which is returned as -140. The result is 0 when cx is not positive and the bar is
     * within half a screen.
     */
    public int getMoveX(int cx) {
        int moveX = 0;
        int sceenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        if (mLeft - cx > sceenWidth/2) {
            moveX = mLeft - cx - sceenWidth/2;
        } else {
            if (cx > 0) {
                moveX = sceenWidth/2 - (mLeft - cx);
                if (moveX > 0) {
                    moveX = -moveX;
                } else {
                    moveX = 0;
                }
            } else {
                moveX = 0;
            }
        }

        return moveX;
    }
}
