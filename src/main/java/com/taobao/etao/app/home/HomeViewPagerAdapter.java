/*
 * Pages banner tabs into HomeFragment instances like HomeViewPager, but each page receives only
 * the tab type as its category id, with a fixed title argument. Saved fragment state is restored
 * only when a SwitchConsult switch allows it. The adapter also keeps the fragment the pager last
 * made primary, so callers can reach it through getPrimaryItem.
 */
package com.taobao.etao.app.home;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.etao.common.dao.CommonTitleItem;
import com.taobao.sns.downgrade.SwitchConsult;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<CommonTitleItem.BannerTab> mBanners = new ArrayList<>();
    private HomeFragment mCurFragment;
    private static final ArrayList DEFAULT = new ArrayList(){{
        add(new CommonTitleItem.BannerTab("100", "热门"));
    }};

    public HomeViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public HomeViewPagerAdapter(FragmentManager fragmentManager, List<CommonTitleItem.BannerTab> data) {
        this(fragmentManager);
        if (data == null || data.isEmpty()) data = DEFAULT;
        mBanners.addAll(data);
    }


    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // When the switch is off, the saved state is dropped and pages are built anew from
        // getItem.
        if (SwitchConsult.isUseHomeRestore()) {
            super.restoreState(state, loader);
        }
    }

    public void setBannerList(List<CommonTitleItem.BannerTab> data) {
        if (data == null || data.isEmpty()) data = DEFAULT;
        mBanners.clear();
        mBanners.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Used when mBanners is empty after the one-argument constructor, while getCount still
        // reports one page.
        String cateId = "100";
        if (position < mBanners.size()) {
            final CommonTitleItem.BannerTab banner = mBanners.get(position);
            cateId = banner.type;
        }
        return HomeFragment.newInstance(position, "cateId", cateId);
    }

    @Override
    public int getCount() {
        return mBanners.isEmpty() ? 1 : mBanners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast assumes every page object is a HomeFragment; mCurFragment stays null until the
        // pager first calls this method.
        mCurFragment = (HomeFragment) object;
    }

    public HomeFragment getPrimaryItem() {
        return mCurFragment;
    }
}
