/*
 * Abstract list adapter that holds a WankeFeedDO list, an inflater and an optional image loader,
 * and leaves row building to subclasses. addNewList appends and refreshes, but addItem and remove
 * change the list without refreshing, so callers must call notifyDataSetChanged themselves.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;

import in.srain.cube.image.CubeImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class WankeListAdapter extends BaseAdapter
{
	/**
	 * Both constructors replace this empty list with the caller's list, which is shared rather
	 * than copied.
	 */
	protected List<WankeFeedDO> dataList = Collections.emptyList();
	protected LayoutInflater mInflater;
	protected EtaoImageLoader mEtaoImageLoader;

	public WankeListAdapter(Context context, List<WankeFeedDO> feedList) {
		mInflater = LayoutInflater.from(context);
		this.dataList = feedList;
	}

	/**
	 * Only this constructor can create the image loader. Without it, attachImageView loads
	 * nothing.
	 */
	public WankeListAdapter(Context context, List<WankeFeedDO> feedList, boolean enableImageLoader) {
		mInflater = LayoutInflater.from(context);
		this.dataList = feedList;
		if (enableImageLoader)
			mEtaoImageLoader = EtaoImageLoader.createMutableImageLoader(context);
	}	

	public void attachImageView(String url, CubeImageView imageView, int default_res_id) {
		if (mEtaoImageLoader != null) {
			imageView.loadImage(mEtaoImageLoader, url);
		}
	}

	public void addNewList(List<WankeFeedDO> newList) {
		// A null or empty list is swapped for a new LinkedList before appending, so an empty list
		// from the caller is no longer shared. An empty newList triggers no refresh.
		if (dataList == null || dataList.size() <= 0)
			dataList = new LinkedList<WankeFeedDO>();
		if (newList != null && newList.size() > 0) {
			dataList.addAll(newList);
			notifyDataSetChanged();
		}
	}

	public void addItem(WankeFeedDO feedDO, int index) {
		if (feedDO == null || dataList == null)
			return;
		dataList.add(index, feedDO);
	}

	public void remove(int indexInPages) {
		if (dataList == null || dataList.size() <= 0)
			return;
		dataList.remove(indexInPages);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public WankeFeedDO getItem(int position) {
		if (position > getCount())
			position = getCount();
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
}
