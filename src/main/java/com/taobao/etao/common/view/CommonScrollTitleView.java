/*
 * A scrollable tab title row whose renderTitleView adds a centred 14sp TextView per title to the
 * container returned by initView, with index 0 coloured as selected. notifyScroll blends the text
 * colors of the current and next titles from the pager's scroll, then forwards to a separate
 * indicator. When the pager goes idle, the indicator's getMoveX offset is animated into the
 * CommonHorizonScrollView by computeScroll.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

/**
 * Title: CommonScrollTitleView
 */

public class CommonScrollTitleView extends CommonTitleBaseView {

    public CommonHorizonScrollView mHorizontalScrollView;
    public CommonCateViewPagerTitleIndicatior mIndicator;
    public ScrollerCompat mScrollerCompat;
    //view pager position
    private int mInitScrollX;
    // scroll position
    public int mScrollX;
    private View mScrollRightIndicator;
    private View mScrollLeftIndicator;

    public CommonScrollTitleView(Context context) {
        this(context, null);
    }

    public CommonScrollTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        mTopView = inflate(getContext(), R.layout.j7, this);
        mHorizontalScrollView = (CommonHorizonScrollView) mTopView.findViewById(R.id.tt);
        mItemContainer = (LinearLayout) mTopView.findViewById(R.id.tu);
        mIndicator = (CommonCateViewPagerTitleIndicatior) mTopView.findViewById(R.id.tx);
        mIndicator.setTextViewList(mTitleViewList);
        mScrollRightIndicator = mTopView.findViewById(R.id.bsv);
        mScrollLeftIndicator = mTopView.findViewById(R.id.bss);
        mHorizontalScrollView.setLeftView(mScrollLeftIndicator);
        mHorizontalScrollView.setRightView(mScrollRightIndicator);
        mScrollerCompat = ScrollerCompat.create(getContext());

        return mItemContainer;
    }

    @Override
    public TextView renderTitleView(int index, String title, ViewGroup container) {
        // 22dp split into 11dp of padding on each side of the title.
        int itemWidth = LocalDisplay.dp2px(22);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setPadding(itemWidth/2,0,itemWidth/2,0);
        textView.setTag(index);
        textView.setText(title);
        textView.setOnClickListener(this);
        // The first title starts selected, which matches the pager's colors before any scroll.
        if (index == 0) {
            textView.setTextColor(mSelColor);
        } else {
            textView.setTextColor(mUnSelColor);
        }

        container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    public void computeScroll() {
        // Frames apply the delta since the previous frame to the scroll view, and mScrollX is
        // reset to 0 before each new animation.
        if (mScrollerCompat.computeScrollOffset()) {
            int currX = mScrollerCompat.getCurrX();
            int detaX = currX - mScrollX;
            mScrollX = currX;
            mHorizontalScrollView.scrollBy(detaX, 0);
            invalidate();
        }
    }

    public void notifyScrollIdle() {
        int needScrollX = mIndicator.getMoveX(mHorizontalScrollView.getScrollX());
        if (needScrollX!=0){
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, needScrollX, 0);
            invalidate();
        }
    }

    @Override
    public void notifyScroll(ViewPager pager) {
        int screenWidth = pager.getWidth();
        // The base offset is recorded whenever the pager's scrollX is 0: item 1 at width 720 gives
        // 720, and scrollX 360 then yields currPos 1 with percent 0.5.
        if (pager.getScrollX() == 0) {
            mInitScrollX= pager.getCurrentItem() * screenWidth;
        }
        int scrollXCurr = pager.getScrollX()+mInitScrollX;
        // A zero width returns before the division and also skips the indicator update below; the
        // base offset was already stored, as 0.
        if (screenWidth == 0) return;

        int currPos = scrollXCurr / screenWidth;
        float percent = (float) (scrollXCurr % screenWidth) / (float) screenWidth;

        int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i=0;i< mTitleViewList.size();i++) {
            TextView textView = mTitleViewList.get(i);
            if (i == currPos) {
                textView.setTextColor(colors[0]);
            } else if (i == currPos + 1) {
                textView.setTextColor(colors[1]);
            } else {
                textView.setTextColor(mUnSelColor);
            }

        }

        // Passes the inherited mViewPager field to the indicator, not the pager argument.
        mIndicator.notifyScroll(mViewPager);
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            notifyScrollIdle();
        }

    }
}
