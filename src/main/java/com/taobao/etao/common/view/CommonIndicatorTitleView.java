/*
 * Draws a horizontally scrollable row of title tabs above a ViewPager and keeps it in step with
 * the pager's scroll. notifyScroll passes the pager to the embedded CommonIndicatorView, which
 * moves its marker, and then recolours the tabs from the pager's scroll offset.
 * onPageScrollStateChanged reacts only to the idle state: it asks the indicator how far the title
 * strip must move and animates that distance with a ScrollerCompat that computeScroll steps frame
 * by frame. The tab TextViews come from renderTitleView and are shared with the indicator through
 * mTitleViewList in renderTitle.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

/**
 * 复用CommonIndicatorView
 */
public class CommonIndicatorTitleView extends CommonTitleBaseView {
    /**
     * When set, each method below forwards its call and arguments to this object and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Last absolute x reported by mScrollerCompat; computeScroll subtracts it from the new x to
     * get the per-frame delta, and notifyScrollIdle resets it to 0 before each animation.
     */
    private int mScrollX;

    /**
     * Horizontal space around each tab in pixels; renderTitleView splits it evenly into left and
     * right padding, so 26dp gives 13dp on each side.
     */
    public int mMargin = LocalDisplay.dp2px(26);
    private int mTitleSize;
    private int mTabSize;

    private View mTopView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mTitleContainer;
    private CommonIndicatorView mIndicatorView;

    private ScrollerCompat mScrollerCompat;


    public CommonIndicatorTitleView(Context context) {
        this(context, null);
    }

    public CommonIndicatorTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ViewGroup) $ipChange.ipc$dispatch("initView.(Landroid/content/Context;Landroid/util/AttributeSet;)Landroid/view/ViewGroup;", new Object[]{this, context, attrs});
        }
        // Selected tabs use a colour resource and unselected ones black; notifyScroll blends
        // between these two as the pager moves.
        mSelColor = getResources().getColor(R.color.s4);
        mUnSelColor = Color.BLACK;
        // Used with TextView.setTextSize(float), which treats the value as scaled pixels.
        mTitleSize = 15;

        mTopView = inflate(getContext(), R.layout.j5, this);
        mHorizontalScrollView = (HorizontalScrollView) mTopView.findViewById(R.id.bfu);
        mTitleContainer = (LinearLayout) mTopView.findViewById(R.id.bg3);
        mIndicatorView = (CommonIndicatorView) mTopView.findViewById(R.id.bg4);

        mTitleContainer.setBackgroundColor(Color.WHITE);
        // Passes this view's tab size on to the indicator.
        mIndicatorView.setTabSize(mTabSize);

        mScrollerCompat = ScrollerCompat.create(getContext());
        // The white LinearLayout from the inflated layout is returned as this view's title
        // container.
        return mTitleContainer;
    }

    /**
     * render title 头部
     *
     * @param titleArr 标题 数组
     */
    @Override
    public void renderTitle(String[] titleArr) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderTitle.([Ljava/lang/String;)V", new Object[]{this, titleArr});
            return;
        }
        super.renderTitle(titleArr);
        // Must follow super.renderTitle so the indicator gets the filled tab list; it reads each
        // tab's left and width from that same list when it draws.
        mIndicatorView.setTextViewList(mTitleViewList);
    }

    @Override
    public TextView renderTitleView(int position, String title, ViewGroup viewGroup) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("renderTitleView.(ILjava/lang/String;Landroid/view/ViewGroup;)Landroid/widget/TextView;", new Object[]{this, position, title, viewGroup});
        }
        // Each tab is centred text padded by half of mMargin on both sides, so its width comes
        // from its text plus that padding.
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabView.setTextSize(mTitleSize);
        tabView.setText(title);
        tabView.setPadding(mMargin / 2, 0, mMargin / 2, 0);

        return tabView;
    }


    /**
     * 滑动
     *
     * @param viewPager 视图滑动容器
     */
    @Override
    public void notifyScroll(ViewPager viewPager) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyScroll.(Landroidx/viewpager/widget/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        mIndicatorView.notifyScroll(viewPager);

        //滑动
        int viewPagerW = viewPager.getWidth() == 0 ? LocalDisplay.SCREEN_WIDTH_PIXELS : viewPager.getWidth();
        int offset = viewPager.getScrollX();
        // With a 1000px pager scrolled to 1250, pos is 1 and percent 0.25; tab 1 and tab 2 take
        // the two colours returned for 0.25, and every other tab is reset to the unselected
        // colour.
        int pos = offset / viewPagerW;
        float percent = (offset % viewPagerW) / (float) viewPagerW;
        int[] colorArr = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i = 0; i < mTitleViewList.size(); i++) {
            TextView textView = mTitleViewList.get(i);
            if (i == pos) {
                textView.setTextColor(colorArr[0]);
            } else if (i == pos + 1) {
                textView.setTextColor(colorArr[1]);
            } else {
                textView.setTextColor(mUnSelColor);
            }
        }
    }

    @Override
    public void computeScroll() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("computeScroll.()V", new Object[]{this});
            return;
        }
        //回弹
        if (mScrollerCompat.computeScrollOffset()) {
            int currX = mScrollerCompat.getCurrX();
            int dx = currX - mScrollX;
            mScrollX = currX;
            mHorizontalScrollView.scrollBy(dx, 0);
            // invalidate makes the framework call computeScroll again on the next draw.
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, state});
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Dragging and settling are ignored; the title strip only re-centres once the
                // pager comes to rest.
                notifyScrollIdle();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    private void notifyScrollIdle() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyScrollIdle.()V", new Object[]{this});
            return;
        }
        // dx is how far the strip must scroll to bring the indicator's marker toward the screen
        // middle, positive to scroll right and negative to scroll back left.
        int dx = mIndicatorView.getMoveX(mHorizontalScrollView.getScrollX());
        if (dx != 0) {
            // The animation runs from 0 to dx, so the tracked x must restart at 0 for
            // computeScroll's deltas to add up to exactly dx.
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, dx, 0);
            invalidate();
        }
    }
}
