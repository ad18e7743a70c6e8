/*
 * Abstract tab title bar for a ViewPager. The constructor asks the subclass to build its layout
 * and return the container for the titles. renderTitle fills that container with one subclass-made
 * TextView per title. The view listens for both clicks and page changes: a title click moves the
 * pager, scroll callbacks go to the subclass through notifyScroll, and page selection reports the
 * selected title's text to AutoUserTrack. setViewPager must be called before any click or scroll
 * arrives, and the caller must register this view as the pager's listener.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonTitleBaseView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public View mTopView;

    public ViewGroup mItemContainer;

    public ViewPager mViewPager;

    public List<TextView> mTitleViewList = new ArrayList<TextView>();

    public int mSelColor = 0xFFF30443;

    public int mUnSelColor = 0xFF000000;
    private String pageName = "";

    // 与子类约定，init方法必须返回item容器
    public abstract ViewGroup initView(Context context, AttributeSet attrs);

    // 子类必须提供对应的方法调用
    public abstract void notifyScroll(ViewPager viewpager);

    public abstract TextView renderTitleView(int position, String title, ViewGroup container);

    public CommonTitleBaseView(Context context) {
        this(context, null);
    }

    public CommonTitleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs from the base constructor, so it executes before any field initializers in
        // the subclass have run.
        mItemContainer = initView(context, attrs);
    }

    public void renderTitle(String[] titles) {
        if (null == titles) {
            return;
        }
        // Clearing both the views and the list keeps each index in mTitleViewList equal to its
        // page position. Null titles return early and leave the old titles in place.
        mItemContainer.removeAllViews();
        mTitleViewList.clear();
        for (int i = 0; i < titles.length; i++) {
            TextView titleView = renderTitleView(i, titles[i], mItemContainer);
            mTitleViewList.add(titleView);
        }
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Every clickable title must carry its page index as an Integer tag, or this cast
            // fails.
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        notifyScroll(mViewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Skips tracking for pages that have no rendered title.
        if (position < mTitleViewList.size()) {
            AutoUserTrack.CommonRebate.triggerTabNew(mTitleViewList.get(position).getText().toString());
        }
    }

}
