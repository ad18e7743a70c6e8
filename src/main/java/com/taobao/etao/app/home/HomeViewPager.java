/*
 * Supplies ViewPager pages as HomeFragment instances, one per banner tab, passing each tab's title
 * and type as the category title and id. A null or empty tab list is replaced by one default tab,
 * and after setBannerList every page is rebuilt.
 */
package com.taobao.etao.app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.etao.common.dao.CommonTitleItem;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPager extends FragmentStatePagerAdapter {
    private List<CommonTitleItem.BannerTab> mBanners = new ArrayList<>();
    /**
     * Fallback list used when callers pass null or empty data; addAll copies its elements into
     * mBanners, so clearing mBanners leaves it intact.
     */
    private static final ArrayList DEFAULT = new ArrayList(){{
        add(new CommonTitleItem.BannerTab("热门", "all"));
    }};

    public HomeViewPager(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public HomeViewPager(FragmentManager fragmentManager, List<CommonTitleItem.BannerTab> data) {
        this(fragmentManager);
        if (data == null || data.isEmpty()) data = DEFAULT;
        mBanners.addAll(data);
    }

    public void setBannerList(List<CommonTitleItem.BannerTab> data) {
        if (data == null || data.isEmpty()) data = DEFAULT;
        mBanners.clear();
        mBanners.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // These defaults cover the one-argument constructor, where mBanners stays empty yet
        // getCount still reports one page.
        String cateTitle = "cateId", cateId = "all";
        if (position < mBanners.size()) {
            final CommonTitleItem.BannerTab banner = mBanners.get(position);
            cateTitle = banner.title;
            cateId = banner.type;
        }
        return HomeFragment.newInstance(position, cateTitle, cateId);
    }

    @Override
    public int getCount() {
        return mBanners.isEmpty() ? 1 : mBanners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page after
        // notifyDataSetChanged, so a new tab list replaces the old fragments.
        return POSITION_NONE;
    }
}
