/*
 * Subclass that adds nothing to ShopAuctionBaseAdapter: the same text rows, copied list and no
 * pinned header.
 */
package com.cyrarex.mobile.shop.adapter;

import android.content.Context;

import com.cyrarex.mobile.shop.data.ShopAuctionDO;

import java.util.List;

/**
 * The shop's auctions on promotion.
 */
public class ShopPromotionAdapter extends ShopAuctionBaseAdapter {

	public ShopPromotionAdapter(Context context, List<ShopAuctionDO> list) {
		super(context, list);
	}
}
