package com.taobao.sns.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Creates one HomeFragment per tab. getCount trusts total, so total must not exceed values.size(),
 * or getItem fails.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mNavNames;
    private int mTotal = 0;
    private ArrayList<String> mValues;

    public HomePagerAdapter(FragmentManager fm, int total, ArrayList<String> values) {
        super(fm);
        mTotal = total;
        mValues = values;
    }

    @Override
    public Fragment getItem(int pos) {
        String navValue = mValues.get(pos);
        return HomeFragment.newInstance(pos, navValue);
    }

    @Override
    public int getCount() {
        return mTotal;
    }
}
