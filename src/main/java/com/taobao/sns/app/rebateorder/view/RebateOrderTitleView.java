/*
 * Builds the tab title bar for the rebate order pages. initView inflates the layout and gives a
 * triangle indicator the inherited title list. renderTitleView creates one equal-width white tab
 * per title. Clicking a tab moves the inherited ViewPager to that tab's index and records a tab
 * event.
 */
package com.taobao.sns.app.rebateorder.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonTitleBaseView;
import com.taobao.etao.common.view.CommonTriangleIndicator;
import com.taobao.sns.usertrack.AutoUserTrack;

public class RebateOrderTitleView extends CommonTitleBaseView {
    private CommonTriangleIndicator mIndicatorView;

    public RebateOrderTitleView(Context context) {
        this(context, null);
    }

    public RebateOrderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup initView(Context context, AttributeSet attrs) {
        // Selected tabs use a color resource and unselected tabs use plain white; renderTitleView
        // applies the unselected color, so every tab starts unselected.
        mSelColor = getResources().getColor(R.color.s4);
        mUnSelColor = Color.WHITE;
        mTopView = inflate(getContext(), R.layout.vu, this);
        mIndicatorView = mTopView.findViewById(R.id.bg4);
        mIndicatorView.setTextViewList(mTitleViewList);
        mItemContainer = mTopView.findViewById(R.id.b4b);
        return mItemContainer;
    }

    @Override
    public TextView renderTitleView(int i, String title, ViewGroup root) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14f);
        tv.setTag(i);
        tv.setText(title);
        tv.setOnClickListener(this);
        tv.setTextColor(mUnSelColor);
        // Zero width with weight 1 splits the row evenly, so three tabs each get a third of the
        // container width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        root.addView(tv, layoutParams);
        return tv;
    }

    @Override
    public void notifyScroll(ViewPager viewPager) {
        // Scroll updates go only to the indicator, which moves its triangle under the tabs.
        mIndicatorView.notifyScroll(mViewPager);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // The tag set in renderTitleView is the tab index, so position matches the ViewPager
            // page index.
            int position = (int) view.getTag();
            mViewPager.setCurrentItem(position);
            AutoUserTrack.RebateOrderPage.triggerTab(position);
        }
    }

}
