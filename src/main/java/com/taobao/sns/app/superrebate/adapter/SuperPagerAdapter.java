/*
 * Builds the super rebate pager's tabs. Each position gets a new SuperRebateFragment with its
 * index, the full name and value lists, and that tab's own spm. The tab title is the name at the
 * same index.
 */
package com.taobao.sns.app.superrebate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.sns.app.superrebate.view.SuperRebateFragment;
import com.taobao.sns.views.base.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * One SuperRebateFragment per tab of the super rebate page.
 */
public class SuperPagerAdapter extends FragmentViewPagerAdapter {
    private int mCount;
    private ArrayList<String> mNames;
    private ArrayList<String> mValues;
    private ArrayList<String> mSpms;

    public SuperPagerAdapter(FragmentManager fm, int count, ArrayList<String> names, ArrayList<String> values,
            ArrayList<String> spms) {
        super(fm);
        // The count is taken as given rather than from the lists, so names and spms need at least
        // count entries, or ArrayList.get throws in getItem or getPageTitle.
        mCount = count;
        mNames = names;
        mValues = values;
        mSpms = spms;
    }

    @Override
    public Fragment getItem(int position) {
        return SuperRebateFragment.newInstance(position, mNames, mValues, mSpms.get(position));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mNames.get(position);
    }
}
