/*
 * Supplies the guess page's pager with one rebate list fragment per category, each queried with
 * that category's value as the "cat" parameter, and gives each page its title.
 */
package com.taobao.etao.app.guess.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.etao.common.adapter.CommonRebateFragment;
import com.taobao.sns.request.ApiInfo;

import java.util.List;

/**
 * One rebate list per category of the guess page: the nine-rebate list filtered by the
 * category's value.
 */
public class GuessPagerAdapter extends FragmentStatePagerAdapter {
    private final int mCount;
    private final List<String> mTitles;
    private final List<String> mValues;

    public GuessPagerAdapter(FragmentManager fm, int count, List<String> titles, List<String> values) {
        super(fm);
        mCount = count;
        mTitles = titles;
        mValues = values;
    }

    @Override
    public Fragment getItem(int position) {
        // The count is passed in separately from the lists, so a position past the values gets an
        // empty value, and its title likewise falls back to empty.
        String value = mValues != null && position < mValues.size() ? mValues.get(position) : "";
        return CommonRebateFragment.newInstance(position, ApiInfo.API_NINE_REBATE, "cat", value);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
