/*
 * Shows a one-line notice for an empty search. createView inflates layout m2 and keeps its text
 * view, and onBindViewHolder fills that view from the item's text or a fixed default message.
 */
package com.taobao.etao.search.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.search.item.SearchEmptyItem;

public class SearchEmptyViewHolder implements CommonBaseViewHolder<SearchEmptyItem> {

	private TextView mTxt;

	public static transient volatile IpChange $ipChange;

	@Override
	public View createView(LayoutInflater mInflater, ViewGroup parent) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (View) ipChange
					.ipc$dispatch(
							"createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
							new Object[] { this, mInflater, parent });
		}
		View view = mInflater.inflate(R.layout.m2, null);
		mTxt = (TextView) view.findViewById(R.id.text);
		return view;
	}

	@Override
	public void onBindViewHolder(int pos, SearchEmptyItem data) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch(
					"onBindViewHolder.(ILcom/taobao/etao/search/item/SearchEmptyItem;)V",
					new Object[] { this, Integer.valueOf(pos), data });
			return;
		}
		// Both null and "" text fall back to the built-in message, so a recycled view never keeps
		// an old item's text.
		if (!TextUtils.isEmpty(data.text)) {
			mTxt.setText(data.text);
		} else {
			mTxt.setText("没找到相关商品,以下是猜你喜欢的宝贝哦~");
		}
	}

}
