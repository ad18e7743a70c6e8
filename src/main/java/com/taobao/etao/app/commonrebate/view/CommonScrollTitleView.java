/*
 * Scrollable title strip for many tabs inside a horizontal scroll view. On each pager scroll it
 * blends the colours of the two tabs around the current position and forwards the pager to its
 * indicator. When the pager settles, it asks the indicator how far the strip should move. It then
 * animates that distance with a ScrollerCompat driven from computeScroll.
 */
package com.taobao.etao.app.commonrebate.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.view.HomeCateViewPagerTitleIndicatior;
import com.taobao.etao.app.home.view.HomeScrollTitleView;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.util.UiUtils;

public class CommonScrollTitleView extends CommonTitleBaseView {

    protected HomeCateViewPagerTitleIndicatior mIndicator;
    protected ScrollerCompat mScrollerCompat;
    protected HomeScrollTitleView mHorizontalScrollView;
    /**
     * Last scroller position already applied, so computeScroll can scroll the strip by the
     * difference.
     */
    protected int mScrollX;

    /**
     * 左右滑动的提示
     */
    private View mScrollRightIndicator;
    private View mScrollLeftIndicator;
    /**最初的scrollX*/
    private int mInitScrollX;

    public CommonScrollTitleView(Context context) {
        this(context, null);
    }

    public CommonScrollTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void initView() {
        mTopView = inflate(getContext(), R.layout.common_title_view, this);
        mHorizontalScrollView = (HomeScrollTitleView) mTopView.findViewById(R.id.common_title_horizontal_scrollview);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.common_title_item_container);
        mIndicator = (HomeCateViewPagerTitleIndicatior) mTopView.findViewById(R.id.common_viewpager_title_indicator);
        // The indicator shares the TextView list that renderTitle refills, so it sees rebuilt
        // tabs.
        mIndicator.setTextViewList(mTextViewList);
        mScrollRightIndicator = mTopView.findViewById(R.id.title_right_indicator);
        mScrollLeftIndicator = mTopView.findViewById(R.id.title_left_indicator);
        mHorizontalScrollView.setLeftView(mScrollLeftIndicator);
        mHorizontalScrollView.setRightView(mScrollRightIndicator);
        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    @Override
    protected TextView getTitleView(int pos, String titleStr) {
        // 22dp split evenly, giving 11dp on each side of the text.
        int padding = LocalDisplay.dp2px(22);
        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(14);
        titleView.setPadding(padding / 2, 0, padding / 2, 0);
        titleView.setTag(Integer.valueOf(pos));
        titleView.setText(titleStr);
        titleView.setOnClickListener(this);
        // The first tab starts selected and is recorded as sCurTab.
        if (pos == 0) {
            HomeItemInfo.sCurTab = titleStr;
            titleView.setTextColor(mSelColor);
        } else {
            titleView.setTextColor(mUnSelColor);
        }
        return titleView;
    }

    @Override
    public void computeScroll() {
        // Example: with diffX 150 and currX reading 60 then 150, the strip scrolls by 60 and then
        // by 90. invalidate keeps frames coming until the scroller finishes.
        if (mScrollerCompat.computeScrollOffset()) {
            int scrollX = mScrollerCompat.getCurrX();
            int diffX = scrollX - mScrollX;
            mScrollX = scrollX;
            mHorizontalScrollView.scrollBy(diffX, 0);
            invalidate();
        }
    }

    /**
     * 闲置状态时需要矫正titlebar
     */
    public void notifyScrollIdle() {
        int diffX = mIndicator.getMoveX(mHorizontalScrollView.getScrollX());
        // No animation runs when the indicator reports no offset for the current strip scroll.
        if (diffX != 0) {
            // Reset to 0 because the scroller always starts from 0.
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, diffX, 0);
            invalidate();
        }
    }

    @Override
    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        //处理第一次渲染时，setCurrentItem后scrollX马上变成0的情况，需要记录下当前位置
        if (viewPager.getScrollX() == 0) {
            // Same correction as the fixed strip: a zero reading records currentItem times width
            // as the offset.
            mInitScrollX = viewPager.getCurrentItem() * width;
        }
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        if (width == 0)
            return;

        // Example: width 1080 and scrollX 1620 give pos 1 with scroPer 0.5, so tabs 1 and 2 get
        // the blended colours.
        float scroPer = ((float) (scrollX % width)) / width;
        int pos = scrollX / width;
        int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, scroPer);
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView itemView = mTextViewList.get(i);
            if (i == pos) {
                HomeItemInfo.sCurTab = itemView.getText().toString();
                itemView.setTextColor(colors[0]);
            } else if (i == pos + 1) {
                itemView.setTextColor(colors[1]);
            } else {
                itemView.setTextColor(mUnSelColor);
            }
        }
        // Uses the stored mViewPager rather than the argument, so setViewPager must have been
        // called.
        mIndicator.notifyScroll(mViewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager.SCROLL_STATE_IDLE, so the correction runs once per settle, not on every
        // drag frame.
        if (state == 0) {
            //闲置状态时才处理titleview的矫正
            notifyScrollIdle();
        }
    }

}
