package com.taobao.sns.app.nine.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.sns.views.base.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * One NineRebateFragment per tab of the nine page.
 */
public class NinePagerAdapter extends FragmentViewPagerAdapter {
    private int mCount;
    private ArrayList<String> mNames;
    private ArrayList<String> mValues;

    public NinePagerAdapter(FragmentManager fm, int count, ArrayList<String> names, ArrayList<String> values) {
        super(fm);
        mCount = count;
        mNames = names;
        mValues = values;
    }

    @Override
    public Fragment getItem(int position) {
        return NineRebateFragment.newInstance(position, mNames, mValues);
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
