/*
 * Backs a list of item rates. The constructor copies the first page into mRates, and addNewData
 * appends later pages. getView inflates a row once, keeps its three TextViews in a ViewHolder
 * stored as the view's tag, and on reuse fills them from the rate at that position.
 */
package com.cyrarex.mobile.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionRateDO;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝评价列表：每行显示评价人、评价时间和评价内容，翻页时追加
 */
public class AuctionRatesAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;

	/**
	 * The adapter's own list. Items are added by reference, so later changes to the caller's list
	 * do not change the rows.
	 */
	private final List<AuctionRateDO> mRates = new ArrayList<AuctionRateDO>();

	public AuctionRatesAdapter(Context context, List<AuctionRateDO> rates) {
		mInflater = LayoutInflater.from(context);
		if (rates != null) {
			mRates.addAll(rates);
		}
	}

	/**
	 * Appends without notifying observers, so the new rows show only after notifyDataSetChanged. A
	 * null list throws here, while the constructor accepts null.
	 */
	public void addNewData(List<AuctionRateDO> rates) {
		mRates.addAll(rates);
	}

	@Override
	public int getCount() {
		return mRates.size();
	}

	@Override
	public Object getItem(int position) {
		return mRates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.auction_rate_item, null);
			holder = new ViewHolder();
			holder.userNick = (TextView) convertView.findViewById(R.id.rate_user_nick);
			holder.date = (TextView) convertView.findViewById(R.id.rate_date);
			holder.content = (TextView) convertView.findViewById(R.id.rate_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder it was given when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		AuctionRateDO rate = mRates.get(position);
		holder.userNick.setText(rate.getUserNick());
		holder.date.setText(rate.getDate());
		holder.content.setText(rate.getContent());
		return convertView;
	}

	private static final class ViewHolder {
		TextView userNick;
		TextView date;
		TextView content;
	}
}
