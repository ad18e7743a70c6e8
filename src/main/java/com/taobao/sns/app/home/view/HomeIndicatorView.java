/*
 * Draws a tab indicator strip: a triangle bitmap under the current tab, with the column beneath it
 * painted by the select paint and the rest by the not-select paint. notifyScroll turns a
 * ViewPager's scroll offset into a page index mPos and a fraction mPercent, then requests a
 * redraw. onDraw moves the bitmap between the centers of the current and next TextViews and stores
 * its left edge in mLeft. getMoveX reads that mLeft, so it reflects the last draw. The text-view
 * list must be set and non-empty before the first draw, because onDraw looks up mPos in it.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.xs.meteor.collection.Lists;

import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * 下面的下划线 指示文字选中状态
 */
public class HomeIndicatorView extends View {
    private Paint mSelectPaint, mNotSelectPaint;
    private Rect mLeftRect, mMiddleRect, mRightRect;
    private RectF mRectF;
    private Bitmap mBitmap;
    public int mLeft = 0;
    private int mRight = 0;
    private int mTabSize = 1;// 分成mTabSize份
    private int mPos = 0;// 第mPos份
    private float mPercent = 0.0f;// 该份位移百分比,从0-1f
    /**
     * The alpha byte is zero, so the column under the bitmap is transparent and only the bitmap
     * shows there.
     */
    private int mBarColor = 0x00ffffff;
    private int mNotSelectColor = 0xffffffff;
    /**
     * Holds the tab views that onDraw uses for positions; the gaps between tabs come from their
     * actual left edges and widths.
     */
    private List<TextView> mTextViewList = Lists.newArrayList();// 取出之间间隙变化
    private boolean isScrollMode = false;// 是否可以滚动的模式

    public HomeIndicatorView(Context context) {
        this(context, null);
    }

    public HomeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.Indicator);
        // Reads the first attribute of the Indicator styleable, with 1 as the default.
        mTabSize = ta.getInt(0, 1);
        ta.recycle();
        mLeftRect = new Rect();
        mMiddleRect = new Rect();
        mRightRect = new Rect();
        mSelectPaint = new Paint();
        mSelectPaint.setColor(mBarColor);
        mSelectPaint.setStyle(Paint.Style.FILL);
        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mNotSelectColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_head_triangle);
    }

    public void setTabSize(int tabSize) {
        this.mTabSize = tabSize;
    }

    public void setTextViewList(List<TextView> textViewList) {
        mTextViewList = textViewList;
    }

    /**
     * Added to the pager's scroll so the indicator can start from a page other than the first.
     */
    private int mInitScrollX;

    public void setInitScrollX(int initScrollX) {
        mInitScrollX = initScrollX;
    }

    /**
     * 传入一个ViewPager 查询轮播位置
     */
    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        if (width != 0) {
            // For example, a width of 1080 and a scrollX of 1620 give mPos 1 and mPercent 540/1080
            // = 0.5.
            mPercent = ((float) (scrollX % width)) / width;
            mPos = scrollX / width;
        } else {
            // Before the pager is laid out its width is 0, so this falls back to the first tab
            // with no offset.
            mPercent = 0;
            mPos = 0;
        }
        // Clamps mPos to the range 0 to size-1; with an empty list, -1 becomes 0.
        if (mPos >= mTextViewList.size()) {
            mPos = mTextViewList.size() - 1;
        }
        if (mPos < 0) {
            mPos = 0;
        }
        isScrollMode = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isScrollMode) {
            canvas.drawBitmap(mBitmap, mLeft, 0, null);
         } else {
            {
                TextView tv = mTextViewList.get(mPos);
                int tvWidth = tv.getWidth();
                // The last tab has no next center to move toward, so the bitmap is centered under
                // it and mPercent is ignored.
                if (mPos + 1 >= mTextViewList.size()) {
                    int bw = (tvWidth / 2) - (mBitmap.getWidth() / 2);
                    mLeft =tv.getLeft()+ bw;
                }else {
                    TextView next = mTextViewList.get(mPos + 1);
                    int nextWidth = next.getWidth();
                    int bw = (tvWidth / 2) - (mBitmap.getWidth() / 2);
                    // For example, with tv at left 0 and next at left 200, both 200 wide, and a 40
                    // wide bitmap: bw = 80, centerW = 200, and mPercent 0.5 gives mLeft 180,
                    // centering the bitmap at 200.
                    int centerW = ((next.getLeft()+ nextWidth / 2) - (tv.getLeft() + tvWidth / 2));
                    mLeft =tv.getLeft()+ (int) (centerW * mPercent) + bw;
                }
            }
            mRight = mLeft + mBitmap.getWidth();
            // The three rects split the full view width at the bitmap's edges.
            mLeftRect.set(0, 0, mLeft, getHeight());
            mMiddleRect.set(mLeft, 0, mRight, getHeight());
            mRightRect.set(mRight, 0, getWidth(), getHeight());

            canvas.drawRect(mLeftRect, mNotSelectPaint);
            canvas.drawRect(mMiddleRect, mSelectPaint);
            canvas.drawRect(mRightRect, mNotSelectPaint);
            canvas.drawBitmap(mBitmap, mLeft, 0, null);
        }
    }

    /**
     * Takes the current horizontal scroll x of the tab row and returns how far to scroll so the
     * indicator sits near the screen center; 0 means stay.
     */
    public int getMoveX(int x) {
        int moveX = 0;//没有移动 0
        int sceenWidth = LocalDisplay.SCREEN_WIDTH_PIXELS;
        if( mLeft - x >sceenWidth/2) {
            //指示器超过屏幕中线, 向右移动使其居中
            moveX = mLeft - x-sceenWidth/2;
        }else if (x > 0) {
            // For example, on a 1080 screen with mLeft 300 and x 100, the indicator is at 200, tmp
            // = 340, and the result is -340.
            int tmp = sceenWidth/2 - (mLeft - x);
            if (tmp > 0){
                moveX = -tmp;
            }
        }
        return  moveX;
    }

}
