/*
 * Draws the selection marker under a row of title tabs: a bitmap placed between the centres of the
 * current tab and the next one, with filled bands to its left, under it and to its right.
 * notifyScroll turns a ViewPager's scroll offset, plus an optional initial offset, into a tab
 * index and a fraction of the way to the next tab, then requests a redraw. onDraw reads the tab
 * TextViews' positions and widths to place the bitmap and stores its left edge in mLeft. getMoveX
 * later uses that stored mLeft to tell the owning title strip how far to scroll, so its answer
 * reflects the most recent draw.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CommonIndicatorView extends View {
    /**
     * When set, each method below forwards its call and arguments to this object and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Left edge of the marker bitmap in this view's coordinates, set on each full draw and read by
     * getMoveX; mRight is mLeft plus the bitmap width.
     */
    public int mLeft = 0;
    private int mRight = 0;

    private int mTabSize = 1;

    /**
     * Index of the tab the marker starts from, and the 0-to-1 fraction of the way to the next tab,
     * both set by notifyScroll.
     */
    private int mPos = 0;
    private float mPercent = 0;
    /**
     * Added to the pager's scroll offset before that offset is split into mPos and mPercent.
     */
    private int mInitScrollX;

    private int mBarColor = 0xffffff;
    private int mNotSelectColor = -1;

    private Bitmap mBitmap;
    private Paint mSelectPaint;
    private Paint mNotSelectPaint;
    private Rect mLeftRect;
    private Rect mRightRect;
    private Rect mMiddleRect;
    private RectF mRectF;

    /**
     * Tab views whose left and width place the marker; setTextViewList stores the passed list
     * itself in place of this one.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    private boolean isScrollMode = false;


    public CommonIndicatorView(Context context) {
        this(context, null);
    }

    public CommonIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.pw, R.attr.ss, R.attr.v4, R.attr.wn, R.attr.a4_, R.attr.a_l});

        // Only the attribute at index 1 is read, as an integer tab count defaulting to 1.
        mTabSize = typedArray.getInt(1, 1);
        typedArray.recycle();

        mLeftRect = new Rect();
        mMiddleRect = new Rect();
        mRightRect = new Rect();

        mSelectPaint = new Paint();
        mSelectPaint.setColor(mBarColor);
        mSelectPaint.setStyle(Paint.Style.FILL);

        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mNotSelectColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);

        // The marker bitmap is decoded once here and reused on every draw.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ajx);
    }

    public void setTabSize(int tabSize) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTabSize.(I)V", new Object[]{this, tabSize});
            return;
        }
        mTabSize = tabSize;
    }

    public void setTextViewList(List<TextView> textViewList) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextViewList.(Ljava/util/List;)V", new Object[]{this, textViewList});
            return;
        }
        mTextViewList = textViewList;
    }

    public void setInitScrollX(int initScrollX) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setInitScrollX.(I)V", new Object[]{this, initScrollX});
            return;
        }
        mInitScrollX = initScrollX;
    }

    /**
     * 滑动
     *
     * @param viewPager 视图滑动容器
     */
    public void notifyScroll(ViewPager viewPager) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        int viewPagerW = viewPager.getWidth();
        int offset = viewPager.getScrollX() + mInitScrollX;
        if (viewPagerW != 0) {
            // With a width of 1000 and an offset of 2300, mPercent is 0.3 and mPos is 2.
            mPercent = (offset % viewPagerW) / (float) viewPagerW;
            mPos = offset / viewPagerW;
        } else {
            mPercent = 0;
            mPos = 0;
        }

        // Keeps mPos a valid index for onDraw; with an empty list it drops to -1, the next check
        // lifts it to 0, and onDraw returns before indexing.
        if (mPos >= mTextViewList.size()) {
            mPos = mTextViewList.size() - 1;
        }
        if (mPos < 0) {
            mPos = 0;
        }
        // Leaving scroll mode makes onDraw recompute the marker position instead of redrawing the
        // bitmap at the stored mLeft.
        isScrollMode = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (isScrollMode) {
            //滑动模式 bitmap 不动，
            canvas.drawBitmap(mBitmap, mLeft, 0, null);
            return;
        }
        if (mTextViewList.isEmpty()) {
            return;
        }
        TextView leftTabView = mTextViewList.get(mPos);
        int leftTabW = leftTabView.getWidth();
        // On the last tab there is no next tab to move towards, so the marker is centred under
        // that tab and mPercent is ignored.
        if (mPos + 1 >= mTextViewList.size()) {
            //当滑到最后一个item，bitmap就不用动了
            int offsetMargin = leftTabW / 2 - mBitmap.getWidth() / 2;
            mLeft = leftTabView.getLeft() + offsetMargin;
        } else {
            TextView rightTabView = mTextViewList.get(mPos + 1);
            int rightTabW = rightTabView.getWidth();

            int startOffsetMargin = leftTabW / 2 - mBitmap.getWidth() / 2;

            int startPos = leftTabView.getLeft() + leftTabW / 2;
            int endPos = rightTabView.getLeft() + rightTabW / 2;
            int offset = endPos - startPos;
            // Tab at left 0, width 100, next tab at left 100, width 60, bitmap width 20, percent
            // 0.5: margin 40, centres 50 and 130, offset 80, so mLeft is 0 + 40 + 40 = 80 and the
            // bitmap's centre at 90 sits halfway between the two tab centres.
            mLeft = leftTabView.getLeft() + (int) (offset * mPercent) + startOffsetMargin;
        }
        mRight = mLeft + mBitmap.getWidth();

        //画框
        mLeftRect.set(0, 0, mLeft, getHeight());
        mMiddleRect.set(mLeft, 0, mRight, getHeight());
        mRightRect.set(mRight, 0, getWidth(), getHeight());

        canvas.drawRect(mLeftRect, mNotSelectPaint);
        canvas.drawRect(mMiddleRect, mSelectPaint);
        canvas.drawRect(mRightRect, mNotSelectPaint);

        //画bitmap
        canvas.drawBitmap(mBitmap, mLeft, 0, null);
    }


    /**
     * indicator是否需要在title滑动view中移动，如果需要，移动距离
     *
     * @param titlePagerX 标题可以滑动距离
     * @return 移动距离
     */
    public int getMoveX(int titlePagerX) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getMoveX.(I)I", new Object[]{this, titlePagerX})).intValue();
        }
        // Compares the marker's on-screen left edge, mLeft minus the strip's scroll, with half the
        // screen width.
        int w = LocalDisplay.SCREEN_WIDTH_PIXELS;
        if (mLeft - titlePagerX > w / 2) {
            // Screen width 1080, unscrolled strip, mLeft 800: 800 is past 540, so the strip is
            // asked to scroll right by 260.
            return mLeft - titlePagerX - w / 2;
        }
        // Scrolling back is requested only when the strip is already scrolled; with width 1080,
        // scroll 300 and mLeft 600, the on-screen left is 300, so size is 240 and -240 is
        // returned.
        if (titlePagerX > 0) {
            int size = w / 2 - (mLeft - titlePagerX);
            if (size > 0) {
                return -size;
            }
        }

        // 0 when the strip is unscrolled and the marker's left edge is at or left of the screen
        // middle, or when the strip is scrolled and that edge is exactly at the middle.
        return 0;
    }


}
