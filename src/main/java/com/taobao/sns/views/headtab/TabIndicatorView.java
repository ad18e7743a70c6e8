/*
 * Draws a filled bar under a row of tabs and moves it to follow a ViewPager's scroll. Callers pass
 * scroll state in through notifyScroll, which stores the current page and the fraction toward the
 * next page and asks for a redraw. onDraw then turns that state into the bar's left and right
 * edges. When title views have been supplied through setTitleViews, the bar follows their
 * on-screen positions and widths; otherwise it splits the view width into mTabSize equal slots.
 * Each public method first hands the call to an installed IpChange when $ipChange holds one.
 */
package com.taobao.sns.views.headtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class TabIndicatorView extends View {
    public static transient volatile IpChange $ipChange;
    /**
     * Left edge of the bar as computed by the last onDraw; mRight is the matching right edge.
     */
    public int mLeft = 0;
    private List<? extends View> mTitleViews;
    private int mRight = 0;
    private int mTabSize = 1;
    private int mPos = 0;
    /**
     * Fraction of the way from page mPos toward page mPos + 1, from 0 up to but not including 1.
     */
    private float mPercent = 0;
    private Rect mLeftRect;
    private Rect mMiddleRect;
    private Rect mRightRect;
    private Paint mSelectPaint;
    private Paint mNotSelectPaint;
    /**
     * ARGB color used to fill the bar.
     */
    private int mBarColor = 0xFFFF3800;
    private int mNotSelectColor = 0xFFFFFFFF;


    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only index 1 of this attribute set is read here, as the tab count, with a default of 1.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.pw,
                R.attr.ss,
                R.attr.v4,
                R.attr.wn,
                R.attr.a4_,
                R.attr.a_l
        });
        mTabSize = array.getInt(1, 1);
        array.recycle();
        mLeftRect = new Rect();
        mMiddleRect = new Rect();
        mRightRect = new Rect();

        mSelectPaint = new Paint();
        mSelectPaint.setColor(mBarColor);
        mSelectPaint.setStyle(Paint.Style.FILL);

        mNotSelectPaint = new Paint();
        mNotSelectPaint.setColor(mNotSelectColor);
        mNotSelectPaint.setStyle(Paint.Style.FILL);

    }

    public void setTabSize(int size) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTabSize.(I)V", new Object[]{this, new Integer(size)});
        } else {
            mTabSize = size;
        }
    }

    public void notifyScroll(ViewPager mViewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, mViewPager});
            return;
        }
        int width = mViewPager.getWidth();
        int scrollx = mViewPager.getScrollX();
        float widthF = width;
        // Example: width 1080 and scrollX 1620 give mPercent 540 / 1080 = 0.5 and mPos 1.
        mPercent = scrollx % widthF / widthF;
        mPos = scrollx / width;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Equal-slot mode, used until a non-empty title list is supplied.
        if (mTitleViews == null || mTitleViews.size() == 0) {
            // Example: view width 600 with mTabSize 3 gives tabWidth 200; at mPos 1 and mPercent
            // 0.5, mLeft = 200 + 100 = 300 and mRight = 500.
            int tabWidth = getWidth() / mTabSize;
            mLeft = mPos * tabWidth + (int) (tabWidth * mPercent);
            mRight = mLeft + tabWidth;
        } else {
            // Nothing is drawn when the page index has no matching title view.
            if (mPos < 0 || mPos >= mTitleViews.size()) {
                return;
            }
            int curViewOffset = 0;
            int ncrement = 0;
            int width = mTitleViews.get(mPos).getWidth();
            // On the last title both deltas stay 0, so the bar just covers that title.
            if (mPos + 1 < mTitleViews.size()) {
                int[] location = new int[2];
                mTitleViews.get(mPos + 1).getLocationOnScreen(location);
                int nextx = location[0];
                int[] cur = new int[2];
                mTitleViews.get(mPos).getLocationOnScreen(cur);
                curViewOffset = nextx - cur[0];
                ncrement = mTitleViews.get(mPos + 1).getWidth() - mTitleViews.get(mPos).getWidth();
            }
            int[] location = new int[2];
            mTitleViews.get(mPos).getLocationOnScreen(location);
            // The bar starts 6dp left of the title and ends 6dp past it, so it is 12dp wider than
            // the blended width. Example: current x 100, next x 300, widths 80 and 120, percent
            // 0.5 give curViewOffset 200 and ncrement 40, so the left edge is 200 - 6dp and the
            // width is 100 + 12dp.
            mLeft = location[0] + (int) (curViewOffset * mPercent) - LocalDisplay.dp2px(6.0F);//6dp为自己动态增加的长度
            mRight = mLeft + width + (int) (ncrement * mPercent) + 2 * LocalDisplay.dp2px(6.0F);
        }

        //绘制动态选择器
        mMiddleRect.set(mLeft, 0, mRight, getHeight());
        canvas.drawRect(mMiddleRect, mSelectPaint);
    }

    public void setTitleViews(List<? extends View> views) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleViews.(Ljava/util/List;)V", new Object[]{this, views});
        } else {
            mTitleViews = views;
        }
    }

    // Instant Run hook for calling super implementations
    public static Object ipc$super(TabIndicatorView view, String name, Object... args) {
        try {
            // Only one method name's hash is accepted; any other name throws
            // InstantReloadException, and the accepted call reaches View.onDraw through
            // super$onDraw.
            if (name.hashCode() != -1117127205) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/sns/views/headtab/TabIndicatorView"));
            }
            view.super$onDraw((Canvas) args[0]);
            return null;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without declaring it.
     * The RuntimeException return type only lets callers write throw rethrow$(t); the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super, so this instance method gives ipc$super access to the
     * parent onDraw.
     */
    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
