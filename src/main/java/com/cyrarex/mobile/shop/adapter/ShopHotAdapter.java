/*
 * Subclass that adds nothing to ShopAuctionBaseAdapter: same text rows, copied list and no pinned
 * header.
 */
package com.cyrarex.mobile.shop.adapter;

import android.content.Context;

import com.cyrarex.mobile.shop.data.ShopAuctionDO;

import java.util.List;

/**
 * The shop's hot-selling auctions.
 */
public class ShopHotAdapter extends ShopAuctionBaseAdapter {

	public ShopHotAdapter(Context context, List<ShopAuctionDO> list) {
		super(context, list);
	}
}
