/*
 * Builds a category page with a tab strip over a ViewPager, one page per rebate category, from the
 * category list held by InitDataModel. An arrow button opens and closes a category chooser panel,
 * which gets its data the first time it opens. Picking a category in that panel arrives as a
 * SuperRebateChooseEvent from EventCenter: the pager moves to that page and the panel closes. The
 * activity listens for events from onResume until onStop.
 */
package com.taobao.sns.app.superrebate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.superrebate.adapter.SuperPagerAdapter;
import com.taobao.sns.app.superrebate.dao.SuperRebateDataHandle;
import com.taobao.sns.app.superrebate.event.SuperRebateChooseEvent;
import com.taobao.sns.app.superrebate.view.SuperRebateCateChooseView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.base.HomeIndicatorTabTitleView;
import com.xs.meteor.collection.Lists;

import java.util.ArrayList;

public class SuperRebateActivity extends ISTitleBaseActivity {


    private View mArrowLayout;
    private ImageView mArrowView;
    private ViewPager mViewPager;
    private SuperPagerAdapter mAdapter;
    private HomeIndicatorTabTitleView mTabTitleView;
    private SuperRebateCateChooseView mChooseView;
    private boolean isInit = false;
    private ArrayList<String> mTitleList = Lists.newArrayList();

    @Override
    public View createContentView(Bundle in) {

        setHeaderTitle("超高返");

        View topView = LayoutInflater.from(this).inflate(R.layout.super_rebate_activity, null);

        SuperRebateDataHandle.SuperRebateTabList rebateCateList = InitDataModel.getInstance().getRebateCateList();

        // This list replaces the empty default and is shared by the tab view, the adapter, the
        // chooser and both handlers below, so its indexes must match pager positions.
        mTitleList = rebateCateList.mCateNames;

        mTabTitleView = (HomeIndicatorTabTitleView) topView.findViewById(R.id.super_rebate_tab_indicator_view);

        mTabTitleView.notifyData(mTitleList);

        // Subtracts 16 raw pixels, not dp, from a 40dp height.
        mTabTitleView.getLayoutParams().height = LocalDisplay.dp2px(40)-16;

        mViewPager = (ViewPager) topView.findViewById(R.id.super_rebate_viewpager);

        mTabTitleView.setViewPager(mViewPager, null);

        mTabTitleView.setOnItemClickHandler(new HomeIndicatorTabTitleView.OnItemClickHandler() {
            @Override
            public void onItemClick(int index) {
                // The tab index is used directly as a list index, so it must lie within the title
                // list.
                String name = mTitleList.get(index);
                AutoUserTrack.SuperHighRebatePage.triggerCategory(name);
            }
        });
        // Page count and three parallel lists: page i uses entry i of the names, values and spm
        // lists.
        mAdapter = new SuperPagerAdapter(getSupportFragmentManager(), mTitleList.size(), mTitleList, rebateCateList.mCateValues, rebateCateList.mSpms);

        mViewPager.setAdapter(mAdapter);

        mChooseView = (SuperRebateCateChooseView) topView.findViewById(R.id.super_rebate_choose_view);

        mArrowLayout = topView.findViewById(R.id.super_rebate_arrow_layout);
        mArrowView = (ImageView) topView.findViewById(R.id.super_rebate_arrow_view);
        // The tag holds the panel's open state and must be set before the first click, because the
        // listener unboxes it and a null tag would throw a NullPointerException.
        mArrowLayout.setTag(Boolean.valueOf(false));

        mArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = (Boolean) v.getTag();
                if (!isOpen) {
                    // The chooser is filled only on its first opening; later openings reuse that
                    // data.
                    if (!isInit) {
                        isInit = true;
                        mChooseView.notifyDataCome(mTitleList);
                    }
                    mArrowView.setImageResource(R.drawable.arrow_up);
                    mChooseView.setVisibility(View.VISIBLE);
                    AutoUserTrack.SuperHighRebatePage.triggerExpand();
                } else {
                    mArrowView.setImageResource(R.drawable.arrow_down);
                    mChooseView.setVisibility(View.GONE);
                    AutoUserTrack.SuperHighRebatePage.triggerretract();
                }
                // Stores the flipped state, so each click toggles between the two branches above.
                v.setTag(Boolean.valueOf(!isOpen));
            }
        });

        AutoUserTrack.SuperHighRebatePage.createForActivity(this);

        return topView;
    }

    /**
     * Puts the arrow, the tag and the panel back into the same closed state the click listener's
     * closing branch sets, so the next arrow click opens the panel again.
     */
    public void onEvent(SuperRebateChooseEvent event) {
        // event.mPos is passed to the pager without a bounds check; only the tracking call below
        // checks it against the title list.
        if (mViewPager.getCurrentItem() != event.mPos) {
            mViewPager.setCurrentItem(event.mPos);
        }
        mArrowView.setImageResource(R.drawable.arrow_down);
        mArrowLayout.setTag(Boolean.valueOf(false));
        mChooseView.setVisibility(View.GONE);

        if (event.mPos < mTitleList.size()) {
            AutoUserTrack.SuperHighRebatePage.triggerNavtab(mTitleList.get(event.mPos));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again without onStop in between, such as after onPause, and the check
        // keeps the activity from being registered twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }
}
