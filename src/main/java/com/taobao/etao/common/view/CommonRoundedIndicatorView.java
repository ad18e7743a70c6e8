/*
 * Draws a tab indicator: a rounded bar in the selected paint over the current item, with the rest
 * of the width filled by the unselected paint. notifyScroll turns a ViewPager's scroll offset into
 * an item index and a fraction of progress toward the next page. onDraw then moves the bar's left
 * edge and width between the current item and the next by that fraction. Item lefts and widths are
 * used directly as x coordinates in this view. getMoveX reuses the last drawn left edge to work
 * out a scroll delta for an enclosing scroll container.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CommonRoundedIndicatorView
 */

public class CommonRoundedIndicatorView<T extends View> extends View {
    /**
     * Left edge of the bar from the latest onDraw; getMoveX reads it, so it reflects the most
     * recent draw.
     */
    public int mLeft = 0;
    private int mRight = 0;
    /**
     * Item index and progress toward the next item, written by notifyScroll and read by onDraw.
     */
    private int mPos = 0;
    private float mPercent = 0.0f;
    private int mSelColor = Color.WHITE;
    //view pager position
    private int mInitScrollX;
    private List<T> mItemViews = new ArrayList<>();
    private int mNotSelectColor = getResources().getColor(R.color.a2o);

    private Rect mLeftRect = new Rect();
    private RectF mMiddleRect = new RectF();
    private Rect mRightRect = new Rect();
    private Paint mSelectPaint = new Paint();
    private Paint mNotSelectPaint;
    private int mRadius;

    public CommonRoundedIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectPaint.setColor(mSelColor);
        mSelectPaint.setStyle(Paint.Style.FILL);
        mSelectPaint.setAntiAlias(true);

        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mNotSelectColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);
        
        // A 12dp corner radius, used for both the x and the y radius.
        mRadius = LocalDisplay.dp2px(12);
    }

    public CommonRoundedIndicatorView(Context context) {
        this(context, null);

    }

    public CommonRoundedIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setColors(int selColor, int unSelColor) {
        mSelColor = selColor;
        mNotSelectColor = unSelColor;
        mSelectPaint.setColor(mSelColor);
        mNotSelectPaint.setColor(mNotSelectColor);
    }

    public void setTextViewList(List<T> itemViews) {
        mItemViews = itemViews;
        // Clamps the index so that onDraw's get(mPos) stays in range after a shorter list arrives;
        // an empty list yields 0, and onDraw returns early for it.
        if (itemViews != null && mPos >= itemViews.size()) {
            mPos = Math.max(itemViews.size() - 1, 0);
        }
    }

    public void notifyScroll(ViewPager pager) {
        int screenWidth = pager.getWidth();
        if (screenWidth == 0) {
            screenWidth = LocalDisplay.getScreenWidthPixels(getContext());
        }
        // At scrollX 0 the pager's base offset is recorded from its current item: item 2 at width
        // 1080 gives 2160, and a later scrollX of 540 makes 2700, which is mPos 2 and percent 0.5.
        if (pager.getScrollX() == 0) {
            mInitScrollX = pager.getCurrentItem() * screenWidth;
        }
        int scrollXCurr = pager.getScrollX() + mInitScrollX;
        if (screenWidth != 0) {
            mPercent = (float) (scrollXCurr % screenWidth) / (float) screenWidth;
            mPos = scrollXCurr / screenWidth;
        } else {
            mPercent = 0;
            mPos = 0;
        }

        // These two clamps run in this order so that an empty list, which makes mPos -1 here, ends
        // at 0.
        if (mPos >= mItemViews.size()) {
            mPos = mItemViews.size() - 1;
        }
        if (mPos < 0) {
            mPos = 0;
        }
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemViews == null || mItemViews.size() <= 0) {
            return;
        }

        View item = mItemViews.get(mPos);
        int currWidth = item.getWidth();
        int newWidth = 0;
        // On the last item there is no next item, so the left edge stays on the item and newWidth
        // remains 0.
        if (mPos + 1 >= mItemViews.size()) {
            mLeft = item.getLeft();
        } else {
            View targetItem = mItemViews.get(mPos + 1);
            newWidth = targetItem.getWidth();

            int distance = targetItem.getLeft() - item.getLeft();
            // Example: item left 100 and width 80, next left 200 and width 120, percent 0.25 gives
            // mLeft 125, and the line below gives mRight 125+80+10=215.
            mLeft = item.getLeft() + (int) (distance * mPercent);
        }

        mRight = mLeft + currWidth + (int) ((newWidth - currWidth) * mPercent);

        // The three rectangles tile the full width: unselected fill, then the rounded bar, then
        // unselected fill.
        mLeftRect.set(0, 0, mLeft, getHeight());
        mMiddleRect.set(mLeft, 0, mRight, getHeight());
        mRightRect.set(mRight, 0, getWidth(), getHeight());

        canvas.drawRect(mLeftRect, mNotSelectPaint);
        canvas.drawRoundRect(mMiddleRect, mRadius, mRadius, mSelectPaint);
        canvas.drawRect(mRightRect, mNotSelectPaint);

    }

    /**
     * x is the container's current scrollX, so mLeft-x is the bar's on-screen position. On a
     * 1080-wide screen, mLeft 900 with x 0 returns 360, which brings the bar to the centre. mLeft
     * 600 with x 300 gives offset 300 and returns -240. With x 0 and the bar left of centre, it
     * returns 0.
     */
    public int getMoveX(int x) {
        int screenWidth = LocalDisplay.getScreenWidthPixels(getContext());
        int offSet= mLeft - x;
        if (offSet > screenWidth/2){
            return offSet-screenWidth/2;
        }else if (x > 0){
            int value = screenWidth /2 -(mLeft - x);
            if (value>0){
                return -value;
            }else{
                return 0;
            }
        }

        return 0;
    }
}
