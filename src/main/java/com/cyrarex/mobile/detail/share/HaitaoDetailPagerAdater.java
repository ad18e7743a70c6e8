/*
 * Supplies the fragments for the detail page's bottom pager: position 1 gives the sellers fragment
 * and every other position the detail fragment, while the page count comes from the type given at
 * construction.
 */
package com.cyrarex.mobile.detail.share;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 详情页下方的ViewPager：海淘详情（类型1）只有宝贝详情一页；好货详情（类型2）第0页是宝贝详情，第1页是卖家列表
 */
public class HaitaoDetailPagerAdater extends FragmentPagerAdapter {

    public static final int TYPE_HAITAO = 1;

    public static final int TYPE_HAOHUO = 2;

    private final int mType;

    public HaitaoDetailPagerAdater(FragmentManager fm, Context context, int type) {
        super(fm);
        mType = type;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new HaitaoSellersFragment();
        }
        return new AuctionDetailFragment();
    }

    @Override
    public int getCount() {
        // Only TYPE_HAOHUO gets two pages, so position 1 is reached only for it; TYPE_HAITAO and
        // any unknown type get one.
        return mType == TYPE_HAOHUO ? 2 : 1;
    }
}
