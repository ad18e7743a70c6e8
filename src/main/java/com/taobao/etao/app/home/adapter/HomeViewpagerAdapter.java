/*
 * Builds one HomeRebateFragment per banner tab for a fragment pager, passing each fragment its
 * position and the tab's type. Because every item reports POSITION_NONE, a data-set change makes
 * the pager rebuild its pages.
 */
package com.taobao.etao.app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.etao.app.home.item.HomeRebateBannerItem;
import com.taobao.etao.app.home.view.HomeRebateFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<HomeRebateBannerItem.BannerTab> mBannerTabs = new ArrayList<HomeRebateBannerItem.BannerTab>();

    public HomeViewpagerAdapter(FragmentManager fm, List<HomeRebateBannerItem.BannerTab> bannerTabs) {
        super(fm);
        this.mBannerTabs = bannerTabs;
    }



    @Override
    public Fragment getItem(int pos) {
        return HomeRebateFragment.newInstance(pos, mBannerTabs.get(pos).type);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every fragment makes the pager drop and recreate each page
        // after notifyDataSetChanged, so changed tab types take effect.
        return POSITION_NONE;
    }



    @Override
    public int getCount() {
        return mBannerTabs.size();
    }
}
