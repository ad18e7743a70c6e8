/*
 * Shows a tabbed pager of deal categories whose names and values come from InitDataModel, plus a
 * fold-out category chooser opened by an arrow button. The tab strip, the pager adapter, the
 * chooser and the event handler all share mTitleList. When the user picks a category in the
 * chooser, a SuperRebateChooseEvent reaches onEvent through EventCenter. onEvent moves the pager
 * to that category and folds the chooser away. The activity is registered for events from onResume
 * until onStop.
 */
package com.taobao.sns.app.nine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.nine.dao.NineRebateDataModel;
import com.taobao.sns.app.nine.view.NinePagerAdapter;
import com.taobao.sns.app.superrebate.event.SuperRebateChooseEvent;
import com.taobao.sns.app.superrebate.view.SuperRebateCateChooseView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.base.HomeIndicatorTabTitleView;
import com.xs.meteor.collection.Lists;

import java.util.ArrayList;

public class NineRebateActivity extends ISTitleBaseActivity {
    private HomeIndicatorTabTitleView mTabTitleView;
    private ViewPager mViewPager;
    private NinePagerAdapter mAdapter;
    private View mArrowLayout;
    private ImageView mArrowView;
    private SuperRebateCateChooseView mChooseView;
    /**
     * Whether the chooser has been given its titles yet; it is filled lazily on the first open
     * only.
     */
    private boolean isInit = false;
    private ArrayList<String> mTitleList = Lists.newArrayList();

    @Override
    public View createContentView(Bundle savedInstanceState) {
        setHeaderTitle("九块九");
        View topView = LayoutInflater.from(this).inflate(R.layout.super_rebate_activity, null);
        // Names and values are paired by index: page i shows name i and loads value i.
        NineRebateDataModel.NineRebateTabList rebateCateList = InitDataModel.getInstance().getNineRebateTabList();
        mTitleList = rebateCateList.mCateNames;
        mTabTitleView = (HomeIndicatorTabTitleView)topView.findViewById(R.id.super_rebate_tab_indicator_view);
        mTabTitleView.notifyData(mTitleList);
        mTabTitleView.getLayoutParams().height = LocalDisplay.dp2px(40) - 16;
        mViewPager = (ViewPager) topView.findViewById(R.id.super_rebate_viewpager);
        mTabTitleView.setViewPager(mViewPager, null);
        mTabTitleView.setOnItemClickHandler(new HomeIndicatorTabTitleView.OnItemClickHandler() {

            @Override
            public void onItemClick(int index) {
                // The index comes from the tab strip, which was built from this same list, so it
                // matches a title.
                String name = mTitleList.get(index);
                AutoUserTrack.EtaoninePage.triggerCategory(name);
            }
        });
        // One page per category name, so the page count equals mTitleList.size().
        mAdapter = new NinePagerAdapter(getSupportFragmentManager(), mTitleList.size(), mTitleList, rebateCateList.mCateValues);
        mViewPager.setAdapter(mAdapter);

        mChooseView = (SuperRebateCateChooseView)topView.findViewById(R.id.super_rebate_choose_view);

        mArrowLayout = topView.findViewById(R.id.super_rebate_arrow_layout);
        mArrowView = (ImageView)topView.findViewById(R.id.super_rebate_arrow_view);
        // The tag holds the open state as a Boolean and must be set before the first click,
        // because onClick unboxes it and a null tag would throw NullPointerException.
        mArrowLayout.setTag(false);
        mArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = (boolean)v.getTag();
                if (!isOpen) {
                    // The chooser receives its titles once, on its first opening; later openings
                    // reuse them.
                    if (!isInit) {
                        isInit = true;
                        mChooseView.notifyDataCome(mTitleList);
                    }
                    mArrowView.setImageResource(R.drawable.arrow_up);
                    mChooseView.setVisibility(View.VISIBLE);
                    AutoUserTrack.EtaoninePage.triggerExpand();
                } else {
                    mArrowView.setImageResource(R.drawable.arrow_down);
                    mChooseView.setVisibility(View.GONE);
                    AutoUserTrack.EtaoninePage.triggerretract();
                }
                // The state is flipped only after the UI change, so the tag always matches what is
                // shown.
                v.setTag(!isOpen);
            }
        });

        AutoUserTrack.EtaoninePage.createForActivity(this);

        return topView;
    }

    /**
     * Called by EventCenter while registered. It jumps only if the target page differs. It then
     * resets the arrow, tag and visibility to the folded state, the same as the click handler's
     * closing branch.
     */
    public void onEvent(SuperRebateChooseEvent event) {
        if (mViewPager.getCurrentItem() != event.mPos) {
            mViewPager.setCurrentItem(event.mPos);
        }

        mArrowView.setImageResource(R.drawable.arrow_down);
        mArrowLayout.setTag(false);
        mChooseView.setVisibility(View.GONE);
        // The position is range-checked before indexing, so an out-of-range pick skips tracking.
        if (event.mPos < mTitleList.size()) {
            AutoUserTrack.EtaoninePage.triggerNavtab(mTitleList.get(event.mPos));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again after onPause without an onStop in between, so the check keeps
        // the activity from being registered twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register call in onResume, so a stopped activity gets no chooser events.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
