package com.cyrarex.mobile.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.shop.data.ShopAuctionDO;

import java.util.List;

/**
 * The shop's new auctions, grouped by the time they went on sale: the group title stays pinned at
 * the top and is pushed up by the next group's first row.
 */
public class ShopNewAuctionAdapter extends ShopAuctionBaseAdapter {

	public ShopNewAuctionAdapter(Context context, List<ShopAuctionDO> list) {
		super(context, list);
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		String title = getItem(position).getPinnedTitle();
		if (position + 1 < getCount() && title != null && !title.equals(getItem(position + 1).getPinnedTitle())) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (header instanceof TextView && position >= 0 && position < getCount()) {
			((TextView) header).setText(getItem(position).getPinnedTitle());
		}
	}
}
