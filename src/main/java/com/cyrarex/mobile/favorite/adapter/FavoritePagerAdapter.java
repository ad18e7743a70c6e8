/*
 * Builds the three favorites pages for a pager, making a new fragment whenever the pager asks for
 * a position it does not yet hold.
 */
package com.cyrarex.mobile.favorite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyrarex.mobile.favorite.fragment.FavoriteArticleFragment;
import com.cyrarex.mobile.favorite.fragment.FavoriteAuctionsFragment;
import com.cyrarex.mobile.favorite.fragment.FavoriteShopsFragment;

/**
 * 收藏页的三页，顺序与tab一致：0 宝贝，1 文章，2 店铺
 */
public class FavoritePagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the positions handled in getItem, which are 0 to 2.
     */
    private static final int PAGE_COUNT = 3;

    public FavoritePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new FavoriteArticleFragment();
            case 2:
                return new FavoriteShopsFragment();
            // Position 0 lands here, as would any position outside 1 and 2.
            default:
                return new FavoriteAuctionsFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
