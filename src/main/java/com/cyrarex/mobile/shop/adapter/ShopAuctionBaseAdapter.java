/*
 * Shared list adapter for a shop's auction pages. It copies the given items into its own list and
 * appends later pages to the end. Each item is shown in a single-line Android text row. Its
 * PinnedHeaderAdapter methods show no header, and subclasses can override them.
 */
package com.cyrarex.mobile.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.shop.data.ShopAuctionDO;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's auction list; later pages are appended with addNewData. Rows show each auction's group
 * title; padding items (emptyData) stay blank. No pinned header unless a subclass groups the rows.
 */
public abstract class ShopAuctionBaseAdapter extends BaseAdapter implements PinnedHeaderAdapter {

	protected final Context mContext;
	protected final LayoutInflater mInflater;
	/**
	 * Items are copied in here, so later changes to the caller's list do not show up in this
	 * adapter.
	 */
	protected final List<ShopAuctionDO> mList = new ArrayList<ShopAuctionDO>();

	public ShopAuctionBaseAdapter(Context context, List<ShopAuctionDO> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		if (list != null) {
			mList.addAll(list);
		}
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must call it for the new rows to
	 * appear.
	 */
	public void addNewData(List<ShopAuctionDO> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ShopAuctionDO getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, which stays stable only while items are appended, not
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		ShopAuctionDO auction = getItem(position);
		((TextView) convertView).setText(auction.isEmptyData() ? "" : auction.getPinnedTitle());
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return PINNED_HEADER_GONE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
	}
}
