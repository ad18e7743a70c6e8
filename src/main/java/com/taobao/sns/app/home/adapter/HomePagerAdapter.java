/*
 * Supplies one HomeFragment per tab to a fragment view pager, passing each page its position and
 * the nav value at that index.
 */
package com.taobao.sns.app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.sns.views.base.FragmentViewPagerAdapter;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentViewPagerAdapter {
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
        // getCount uses total rather than values.size(), so total must not exceed the list length,
        // or get throws for the extra positions.
        String navValue = mValues.get(pos);
        return HomeFragment.newInstance(pos, navValue);
    }

    @Override
    public int getCount() {
        return mTotal;
    }
}
