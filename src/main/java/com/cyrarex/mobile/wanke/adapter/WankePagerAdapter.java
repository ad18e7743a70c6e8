/*
 * Supplies a fixed number of pages to a view pager, each page being a new feed list fragment that
 * is handed the same detail scroll view; the page count comes from the constructor.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyrarex.mobile.wanke.fragment.WankeFeedListFragment;
import com.cyrarex.mobile.wanke.view.WankeDetailScrollView;

public class WankePagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported by getCount; stays 2 when the one-argument constructor is used.
     */
    private int mTabNum = 2;

    private Activity mActivity;

    private WankeDetailScrollView mDetailScrollView;

    public WankePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public WankePagerAdapter(FragmentManager fm, int tabNum) {
        super(fm);
        mTabNum = tabNum;
    }

    public WankePagerAdapter(FragmentManager fm, Activity activity,
            int tabNum) {
        super(fm);
        this.mActivity = activity;
        this.mTabNum = tabNum;
    }

    public WankePagerAdapter(FragmentManager fm, Activity activity,
            int tabNum, WankeDetailScrollView scrollView) {
        super(fm);
        this.mActivity = activity;
        this.mTabNum = tabNum;
        this.mDetailScrollView = scrollView;
    }

    @Override
    public Fragment getItem(int i) {
        // The index i plays no part, so every page gets an identical kind of fragment; the scroll
        // view passed on is null unless the four-argument constructor was used.
        return new WankeFeedListFragment(mDetailScrollView);
    }

    @Override
    public int getCount() {
        return mTabNum;
    }
}
