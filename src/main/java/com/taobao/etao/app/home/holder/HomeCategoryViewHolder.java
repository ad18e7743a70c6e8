/*
 * Builds a feed cell with a tab title strip above a view pager of category fragments, sized to the
 * home RecyclerView height minus 89dp. Each bind builds a new pager adapter from the item's tab
 * list. After 100 ms it moves the pager to the page index held by HomeActivity. Each page
 * selection hands that page's fragment data model and list to the activity and sends a tracking
 * event.
 */
package com.taobao.etao.app.home.holder;

import android.content.Context;
import android.content.ContextWrapper;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.adapter.HomeCateViewPagerAdapter;
import com.taobao.etao.app.home.dao.HomeDataModel;
import com.taobao.etao.app.home.item.HomeClickCategoryItem;
import com.taobao.etao.app.home.view.HomeCateViewPagerTitleView;
import com.taobao.etao.app.home.view.HomeRebateFragment;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;

import in.srain.cube.views.EtaoViewPager;

/**
 * 两层分类
 */

public class HomeCategoryViewHolder implements HomeBaseViewHolder<HomeClickCategoryItem>, ViewPager.OnPageChangeListener {
    private HomeCateViewPagerTitleView mTabTitleView;
    private EtaoViewPager mViewPager;
    private HomeActivity mHomeActivity;
    private HomeCateViewPagerAdapter mAdapter;
    private HomeClickCategoryItem mItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View topView = inflater.inflate(R.layout.home_cate_banner_layout, viewGroup, false);
        mTabTitleView = (HomeCateViewPagerTitleView) topView.findViewById(R.id.home_cate_banner_title);
        mViewPager = (EtaoViewPager) topView.findViewById(R.id.home_cate_banner_viewpager);
        // The title strip listens to the pager so its indicator follows swipes; this holder
        // listens too, to handle page selection.
        mViewPager.addOnPageChangeListener(mTabTitleView);
        mViewPager.addOnPageChangeListener(this);
        Context c = viewGroup.getContext();
        // Unwraps nested ContextWrapper layers until a HomeActivity or a non-wrapper context is
        // reached.
        while (!(c instanceof HomeActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) c;
            mTabTitleView.setViewPager(mViewPager);
        }
        // Pager height is the RecyclerView's current height minus 89dp. For example, 1800 px minus
        // 267 px when dp2px(89) gives 267 gives 1533 px.
        int customHeight = mHomeActivity.getHomeRecyclerView().getHeight() - LocalDisplay.dp2px(89);
        mViewPager.getLayoutParams().height = customHeight;
        return topView;
    }

    @Override
    public void onBindViewHolder(int pos, HomeClickCategoryItem homeItem) {
        mTabTitleView.setVisibility(View.VISIBLE);
        if(mHomeActivity != null) {
            mHomeActivity.clearDetectState();
        }
        // A fresh adapter is built on every bind from the activity's fragment manager and the
        // item's tab list.
        mAdapter = new HomeCateViewPagerAdapter(mHomeActivity.getSupportFragmentManager(), homeItem.mBannerTabList);
        mViewPager.storeAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTabTitleView.renderTitle(homeItem.mTitleList);
        mTabTitleView.notifyScroll(mViewPager);
        // Runs 100 ms later on the pager's message queue and selects the page index the activity
        // currently holds.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(mHomeActivity.getPos());
            }
        }, 100);
        // Kept so onPageSelected can read the tab titles and flag of the bound item.
        mItem = homeItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // instantiateItem returns the fragment for that page, which is cast to HomeRebateFragment,
        // so every page of this adapter must be one.
        HomeRebateFragment curFragment = (HomeRebateFragment) mAdapter.instantiateItem(mViewPager, pos);
        HomeDataModel dataModel = curFragment.getDataModel();
        RecyclerView recyclerView = curFragment.getRecyclerView();
        if (mHomeActivity != null) {
            mHomeActivity.setCurInfo(pos, dataModel, recyclerView);
        }
        // The tracking event is sent only when pos falls inside the bound item's tab list. It
        // passes the page index, that tab's title and the item's flag.
        if(mItem != null && pos < mItem.mBannerTabList.size()){
            AutoUserTrack.HomePage.triggerCateTab(String.valueOf(pos), mItem.mBannerTabList.get(pos).title, mItem.mFlag);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
