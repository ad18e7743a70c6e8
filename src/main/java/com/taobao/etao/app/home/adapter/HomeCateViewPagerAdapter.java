/*
 * Supplies a ViewPager with one HomeRebateFragment per banner tab, built from the tab's position
 * and type.
 */
package com.taobao.etao.app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.etao.app.home.item.HomeClickCategoryItem;
import com.taobao.etao.app.home.view.HomeRebateFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeCateViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeClickCategoryItem.BannerTab> mBannerTabs = new ArrayList<HomeClickCategoryItem.BannerTab>();

    public HomeCateViewPagerAdapter(FragmentManager fm, List<HomeClickCategoryItem.BannerTab> bannerTabs) {
        super(fm);
        // The caller's list is kept as given, so getCount and getItem follow later changes to it.
        mBannerTabs = bannerTabs;
    }

    @Override
    public Fragment getItem(int pos) {
        return HomeRebateFragment.newInstance(pos, mBannerTabs.get(pos).type);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on each data change, so all
        // fragments are rebuilt from the current tabs.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mBannerTabs.size();
    }

}
