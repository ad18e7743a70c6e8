/*
 * Supplies one rebate order fragment per entry of the given value array, so the array length sets
 * the page count.
 */
package com.taobao.sns.app.rebateorder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.sns.app.rebateorder.view.RebateOrderFragment;

public class RebateOrderViewPagerAdapter extends FragmentStatePagerAdapter {

    private String[] valueList;

    public RebateOrderViewPagerAdapter(FragmentManager fm ,String valueList[]) {
        super(fm);
        this.valueList = valueList;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must index valueList, and the fragment receives both the index and that
        // value.
        return RebateOrderFragment.newInstance(position,valueList[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager recreate all of its fragments whenever the
        // adapter is notified of a change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return valueList != null? valueList.length:0;
    }
}
