package com.taobao.sns.app.individual.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.sns.app.individual.IndividualActivity;
import com.taobao.sns.views.base.FragmentViewPagerAdapter;

/**
 * The user page's lists in pager order: the posts published ("default"), the posts liked ("zan"),
 * then the sites followed.
 */
public class IndividualAdater extends FragmentViewPagerAdapter {
    private static final String[] SORTS = new String[]{"default", "zan"};

    public IndividualAdater(FragmentManager fm, IndividualActivity activity) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position < SORTS.length) {
            return IndividualFragment.newInstance(SORTS[position]);
        }
        return IndividualFavFragment.newInstance();
    }

    @Override
    public int getCount() {
        return SORTS.length + 1;
    }
}
