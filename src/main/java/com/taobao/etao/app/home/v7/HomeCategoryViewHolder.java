/*
 * Inflates a tabbed pager whose title strip follows its scrolling, and finds the hosting
 * HomeActivity by unwrapping the parent context. It sizes the pager from the home list height. On
 * bind it builds a new pager adapter from the item's tab list and, after a short delay, moves to
 * the page index the home manager holds. When a page is selected it takes that page's fragment and
 * passes its data model and list to the manager. This makes refresh and bottom detection follow
 * the visible tab, and a tracking event is sent for the tab.
 */
package com.taobao.etao.app.home.v7;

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
import com.taobao.etao.app.home.holder.HomeBaseViewHolder;
import com.taobao.etao.app.home.item.HomeClickCategoryItem;
import com.taobao.etao.app.home.view.HomeCateViewPagerTitleView;
import com.taobao.etao.app.home.view.HomeRebateFragment;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;

import in.srain.cube.views.EtaoViewPager;

public class HomeCategoryViewHolder implements HomeBaseViewHolder<HomeClickCategoryItem>, ViewPager.OnPageChangeListener {

    private EtaoViewPager mViewPager;                   //ViewPager

    private HomeCateViewPagerTitleView mTabTitleView;   //标题

    private HomeClickCategoryItem mItem;                //数据

    private HomeCateViewPagerAdapter mAdapter;      //数据适配器

    private HomeActivity mHomeActivity;

    private HomeManagerV7 mHomeManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_cate_banner_layout, parent, false);
        mTabTitleView = (HomeCateViewPagerTitleView) view.findViewById(R.id.home_cate_banner_title);
        mViewPager = (EtaoViewPager) view.findViewById(R.id.home_cate_banner_viewpager);
        // The title view is registered before this holder, so it sees each page change first.
        mViewPager.addOnPageChangeListener(mTabTitleView);
        mViewPager.addOnPageChangeListener(this);
        Context context = parent.getContext();
        // The parent context can be a ContextWrapper around the activity, so layers are peeled off
        // until a HomeActivity is found or the chain stops at a non-wrapper.
        while (!(context instanceof HomeActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) context;
            mHomeManager = (HomeManagerV7) mHomeActivity.getHomeManager();
            mTabTitleView.setViewPager(mViewPager);
        }
        // The pager fills the home list height minus 89dp; for example, a 1800 px list at density
        // 3 gives 1800 - 267 = 1533 px.
        int height = mHomeActivity.getHomeRecyclerView().getHeight() - LocalDisplay.dp2px(89F);
        mViewPager.getLayoutParams().height = height;
        return view;
    }

    @Override
    public void onBindViewHolder(int position, HomeClickCategoryItem item) {
        mTabTitleView.setVisibility(View.VISIBLE);
        if (mHomeManager != null) {
            // Resetting the detect flag lets the manager's setBottomDetectView attach a detect
            // view again for the newly bound pages.
            mHomeManager.clearDetectState();
        }
        // A fresh adapter is built on every bind from the item's banner tabs, so pages always
        // match the latest item.
        mAdapter = new HomeCateViewPagerAdapter(mHomeActivity.getSupportFragmentManager(), item.mBannerTabList);
        mViewPager.storeAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTabTitleView.renderTitle(item.mTitleList);
        mTabTitleView.notifyScroll(mViewPager);
        // The 100 ms delay posts the page change after the new adapter is in place, restoring the
        // manager's stored position rather than page 0.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(mHomeManager.getPos());
            }
        }, 100L);
        mItem = item;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // The adapter is asked for the fragment at the selected index, and the result is cast to
        // HomeRebateFragment.
        HomeRebateFragment fragment = (HomeRebateFragment) mAdapter.instantiateItem(mViewPager, pos);
        HomeDataModelV7 dataModel = fragment.getDataModel();
        RecyclerView recyclerView = fragment.getRecyclerView();
        if (mHomeManager != null) {
            // The manager now records this tab's model and list, so a later refresh queries this
            // tab.
            mHomeManager.setCurInfo(pos, dataModel, recyclerView);
        }
        // The bounds check keeps tracking from indexing past the tab list when the item is missing
        // or has fewer tabs.
        if (mItem != null && pos < mItem.mBannerTabList.size()) {
            AutoUserTrack.HomePage.triggerCateTab(String.valueOf(pos), mItem.mBannerTabList.get(pos).title,
                    mItem.mFlag);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
