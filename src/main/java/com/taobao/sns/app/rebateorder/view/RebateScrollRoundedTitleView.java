/*
 * Lays out a horizontally scrollable title row for rebate orders, using the inherited container,
 * item list and indicator. Most overrides only pass through to the parent. renderTitle rebuilds
 * the row: a fixed 20dp spacer, then each title as a padded TextView followed by a spacer whose
 * width comes from the first title's measured text. Each tab's tag holds its index, this view is
 * each tab's click listener, and the finished item list is handed to the indicator.
 */
package com.taobao.sns.app.rebateorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.common.view.CommonScrollRoundedTitleView;
import com.taobao.sns.utils.LocalDisplay;

public class RebateScrollRoundedTitleView extends CommonScrollRoundedTitleView {

    public RebateScrollRoundedTitleView(Context context) {
        super(context);
    }

    public RebateScrollRoundedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        return super.initView(context, attrs);
    }

    @Override
    public void setSelectedColors(int selectedTextColor, int indicatorColor) {
        super.setSelectedColors(selectedTextColor, indicatorColor);
    }

    @Override
    public void setTextColors(int textColor, int selectedTextColor) {
        super.setTextColors(textColor, selectedTextColor);
    }

    @Override
    public TextView renderTitleView(int i, String title, ViewGroup root) {
        return super.renderTitleView(i, title, root);
    }

    @Override
    public void renderTitle(String[] titleArray) {
        // A null array leaves the current tabs in place, while an empty array clears them and
        // hands the indicator an empty list.
        if (null == titleArray) return;
        int gap = 0;
        // Clearing both the container and mTitleItems keeps the indicator's list in step with the
        // views when titles are rendered again.
        mTitlesContainer.removeAllViews();
        mTitleItems.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView itemView;
        for (int i = 0; i < titleArray.length; i++) {
            if (i == 0) {
                View leftEmptyView = new View(getContext());
                // The left spacer is added once, before the first tab, so the row starts 20dp in
                // from its edge.
                leftEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LocalDisplay.dp2px(20), LinearLayout.LayoutParams.MATCH_PARENT));
                mTitlesContainer.addView(leftEmptyView);
            }
            itemView = new TextView(getContext());
            itemView.setPadding(LocalDisplay.dp2px(10), LocalDisplay.dp2px(2.5f), LocalDisplay.dp2px(10), LocalDisplay.dp2px(2.5f));
            itemView.setText(titleArray[i]);
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            mTitlesContainer.addView(itemView, layoutParams);
            mTitleItems.add(itemView);
            if (i == 0) {
                // Each tab is its text width plus 20dp of horizontal padding, and the gap is the
                // screen width left after four such tabs, split five ways. For example, on a
                // 1080px screen at 3x density with a first title 100px wide: (1080 - (100 + 60) *
                // 4) / 5 = 88px. Only the first title is measured, and every later spacer reuses
                // that gap.
                gap = (LocalDisplay.getScreenWidthPixels(getContext()) - ((getTvWidth(itemView) + LocalDisplay.dp2px(20)) * 4)) / 5;
            }
            View childEmptyView = new View(getContext());
            childEmptyView.setLayoutParams(new LinearLayout.LayoutParams(gap, LinearLayout.LayoutParams.MATCH_PARENT));
            mTitlesContainer.addView(childEmptyView);

        }
        mItemViews.setTextViewList(mTitleItems);
    }

    @Override
    public void notifyScroll(ViewPager viewPager) {
        super.notifyScroll(viewPager);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    /**
     * Measures only the raw text with the view's paint, without padding; a null view counts as
     * zero width.
     */
    private int getTvWidth(TextView v) {
        if (null != v) {
            String text = v.getText().toString();
            return (int) v.getPaint().measureText(text);
        }
        return 0;
    }
}
