/*
 * Keeps a TabHost in step with a ViewPager and loads the data of each pager fragment the first
 * time its page is selected.
 */
package com.cyrarex.mobile.shop.listener;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.cyrarex.mobile.shop.fragment.ShopAuctionBaseFragment;

public class ShopPageChangeListener implements ViewPager.OnPageChangeListener {

    private ViewPager          mViewPager;
    private TabHost            mTabHost;
    private FragmentPagerAdapter mAdapter;

    public ShopPageChangeListener(ViewPager viewPager, TabHost tabHost,
                                  FragmentPagerAdapter adapter) {
        this.mViewPager = viewPager;
        this.mTabHost = tabHost;
        this.mAdapter = adapter;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Selecting a page also selects the tab at the same index, so pages and tabs must share one
     * order. instantiateItem returns the adapter's fragment for that position. initData runs only
     * while isDataLoaded reports false, so each page fetches its data lazily, once. Every item
     * must be a ShopAuctionBaseFragment or the cast throws.
     */
    public void onPageSelected(int index) {
        mTabHost.setCurrentTab(index);
        ShopAuctionBaseFragment shopAuctionBaseFragment = (ShopAuctionBaseFragment) mAdapter
                .instantiateItem(mViewPager, index);
        if (null != shopAuctionBaseFragment && !shopAuctionBaseFragment.isDataLoaded()) {
            shopAuctionBaseFragment.initData();
        }
    }

}
