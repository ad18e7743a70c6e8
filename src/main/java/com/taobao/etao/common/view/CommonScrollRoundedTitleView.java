/*
 * Builds a horizontally scrolling row of tab titles with a rounded indicator behind them.
 * renderTitle makes one TextView per title, bracketed by 15dp spacers, and hands that list to the
 * indicator. notifyScroll forwards pager scroll to the indicator and blends the text colors of the
 * current and next titles. When the pager goes idle, the indicator's getMoveX gives an offset that
 * a ScrollerCompat animates, and computeScroll applies it frame by frame to the
 * HorizontalScrollView.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CommonScrollRoundedTitleView
 */

public class CommonScrollRoundedTitleView extends CommonTitleBaseView implements View.OnClickListener {

    public List<TextView> mTitleItems;
    public CommonRoundedIndicatorView<TextView> mItemViews;
    public LinearLayout mTitlesContainer;
    private HorizontalScrollView mHorizontalScrollView;
    //view pager position
    private int mInitScrollX;
    // scroll position
    private int mScrollX;
    private ScrollerCompat mScrollerCompat;

    public CommonScrollRoundedTitleView(Context context) {
        super(context);
    }

    public CommonScrollRoundedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        // Default text colors, which notifyScroll applies; setTextColors can replace them.
        mSelColor = getResources().getColor(R.color.s4);
        mUnSelColor = Color.WHITE;

        View root = inflate(getContext(), R.layout.j2, this);
        mItemViews = (CommonRoundedIndicatorView<TextView>) root.findViewById(R.id.bsn);
        mTitlesContainer = (LinearLayout) root.findViewById(R.id.bsg);
        mHorizontalScrollView=(HorizontalScrollView)root.findViewById(R.id.aer);
        mScrollerCompat=ScrollerCompat.create(getContext());
        
        mTitleItems = new ArrayList<>();
        return mTitlesContainer;
    }

    /**
     * Changes only the indicator bar's paints, while setTextColors changes title text. New text
     * colors show only on the next notifyScroll, because no existing title is recolored there.
     */
    public void setSelectedColors(int selColor, int unSelColor) {
        mItemViews.setColors(selColor, unSelColor);
    }

    public void setTextColors(int selectedColor, int unSelectedColor) {
        mSelColor = selectedColor;
        mUnSelColor = unSelectedColor;

    }

    @Override
    public void renderTitle(String[] titles) {
        // A null array leaves the current tabs in place. An empty array clears them and adds no
        // spacers, since the loop never runs.
        if (titles == null) {
            return;
        }
        mTitlesContainer.removeAllViews();
        mTitleItems.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < titles.length; i++) {
            if (i==0) {
                View spacing = new View(getContext());
                spacing.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.dp2px(15),ViewGroup.LayoutParams.MATCH_PARENT));
                mTitlesContainer.addView(spacing);
            }
            TextView textView = new TextView(getContext());
            textView.setPadding(LocalDisplay.dp2px(10),LocalDisplay.dp2px(2.5f),LocalDisplay.dp2px(10),LocalDisplay.dp2px(2.5f));
            textView.setText(titles[i]);
            // The tag holds the tab's index for the click listener.
            textView.setTag(i);
            textView.setOnClickListener(this);
            // Every title shares one params object: wrap content in width, full height.
            mTitlesContainer.addView(textView,  params);
            mTitleItems.add(textView);

            if (i==titles.length-1) {
                View spacing = new View(getContext());
                spacing.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.dp2px(15),ViewGroup.LayoutParams.MATCH_PARENT));
                mTitlesContainer.addView(spacing);
            }
        }

        // The list excludes the spacers, so indicator indices match title indices; the spacers
        // only shift the items' left positions.
        mItemViews.setTextViewList(mTitleItems);
    }

    @Override
    public void notifyScroll(ViewPager pager) {
        mItemViews.notifyScroll(pager);
        int screenWidth = pager.getWidth();
        if (screenWidth == 0) {
            screenWidth = LocalDisplay.getScreenWidthPixels(getContext());
        }
        // This is the same base-offset logic as the indicator, so both compute the same page and
        // fraction from one pager state.
        if (pager.getScrollX() == 0) {
            mInitScrollX= pager.getCurrentItem() * screenWidth;
        }
        int scrollXCurr = pager.getScrollX()+mInitScrollX;

        // currPos is not clamped; if it exceeds the last title, no index matches in the loop and
        // every title takes the unselected color.
        int currPos = scrollXCurr / screenWidth;
        float percent = (float) (scrollXCurr % screenWidth) / (float) screenWidth;

        // Two colors blended by the fraction: the first goes to the current title and the second
        // to the next one.
        int[] colors = UiUtils.getGradientColor(mUnSelColor, mSelColor, percent);
        for (int i=0;i< mTitleItems.size();i++) {
            TextView textView = mTitleItems.get(i);
            if (i == currPos) {
                textView.setTextColor(colors[0]);
            } else if (i == currPos + 1) {
                textView.setTextColor(colors[1]);
            } else {
                textView.setTextColor(mUnSelColor);
            }

        }
    }

    @Override
    public void computeScroll() {
        // The scroller runs from 0 to needScrollX. mScrollX holds the last applied value, so each
        // frame scrolls only by the difference, and invalidate requests further frames until the
        // scroller finishes.
        if (mScrollerCompat.computeScrollOffset()) {
            int currX = mScrollerCompat.getCurrX();
            int detaX = currX - mScrollX;
            mScrollX = currX;
            mHorizontalScrollView.scrollBy(detaX, 0);
            invalidate();
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE.
        if (state == 0) {
            notifyScrollIdle();
        }

    }

    private void notifyScrollIdle() {
        int needScrollX = mItemViews.getMoveX(mHorizontalScrollView.getScrollX());
        if (needScrollX!=0){
            // Reset to match startScroll's starting x of 0; a stale value would make the first
            // delta wrong.
            mScrollX = 0;
            mScrollerCompat.startScroll(0, 0, needScrollX, 0);
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the number of titles are not tracked.
        if (position < mTitleItems.size()) {
            AutoUserTrack.CommonRebate.triggerTabNew(mTitleItems.get(position).getText().toString());
        }

    }

    @Override
    public TextView renderTitleView(int index, String title, ViewGroup container) {
        return null;

    }

}
