/*
 * Supplies the four pages of an auction detail pager: pictures, rates, comparison and
 * recommendations, in that order by position. FragmentPagerAdapter asks for a page's fragment only
 * when the manager does not already hold one, so each fragment is created fresh on that first
 * request.
 */
package com.cyrarex.mobile.auction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyrarex.mobile.auction.fragment.AuctionCompareFragment;
import com.cyrarex.mobile.auction.fragment.AuctionPicsFragment;
import com.cyrarex.mobile.auction.fragment.AuctionRatesFragment;
import com.cyrarex.mobile.auction.fragment.AuctionRecommendFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {
	
	public DetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int location) {
		// Positions outside 0 to 3 would return null; getCount keeps the pager inside that range.
		Fragment fragment = null;
		switch(location) {
		case 0:
			fragment = new AuctionPicsFragment();
			break;
		case 1:
			fragment = new AuctionRatesFragment();
			break;
		case 2:
			fragment = new AuctionCompareFragment();
			break;
		case 3:
			fragment = new AuctionRecommendFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// This count must match the number of cases in getItem.
		return 4;
	}

}
