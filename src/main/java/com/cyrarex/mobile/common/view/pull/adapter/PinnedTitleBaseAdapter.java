/*
 * Base adapter that shows an in-row section title above the first item of each run of equal pinned
 * titles and answers the pinned-header list's queries about the floating header. Subclasses supply
 * the row view, whose tag must be a BaseViewHolder, the item for a position and how to fill the
 * title view. getPinnedHeaderState reads mData directly while the other methods go through
 * getPinnedReferData, so both must refer to the same items.
 */
package com.cyrarex.mobile.common.view.pull.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;
import com.cyrarex.mobile.shop.adapter.PinnedHeaderAdapter;
import com.taobao.etao.R;

import java.util.List;

/**
 * 有pindedTitle效果的adapter，继承这个会有title的功能实现
 *
 * @param <T>
 */

public abstract class PinnedTitleBaseAdapter<T extends PinnedTitleBaseDO> extends BaseAdapter implements PinnedHeaderAdapter {

	protected boolean mOpenPinnedTitle = true;

	protected List<T> mData;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs getConvertView to set a BaseViewHolder as the tag; the title is hidden in
		// every other case because a recycled row may still show one.
		View convertedView = getConvertView(position, convertView, parent);
		BaseViewHolder viewHolder = (BaseViewHolder)convertedView.getTag();
		T pinnedReferData = getPinnedReferData(position);
		if(viewHolder.pinnedTitle != null) {
			if(mOpenPinnedTitle && needTitle(position) && pinnedReferData != null) {
				fillPinnedTitleView(viewHolder.pinnedTitle, pinnedReferData);
				viewHolder.pinnedTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.pinnedTitle.setVisibility(View.GONE);
			}
		}
		return convertedView;
	}

	/**
	 * Row 0 always gets a title; later rows need a non-empty title that differs from the row
	 * above, so titles A, A, B give titles at rows 0 and 2.
	 */
	protected boolean needTitle(int position) {
		if(position == 0) {
			return true;
		}
		if(position < 0) {
			return false;
		} else {
			T nowData = getPinnedReferData(position);
			T preData = getPinnedReferData(position - 1);
			if(nowData == null || preData == null) {
				return false;
			}
			String nowTitle = nowData.getPinnedTitle();
			String preTitle = preData.getPinnedTitle();
			if(TextUtils.isEmpty(nowTitle)) {
				return false;
			}
			if(nowTitle.equals(preTitle)) {
				return false;
			}
			return true;
		}
	}


	/**
	 * Holder实现PinnedTitle的接口，如果其View对象的这个属性不为null，那么在设置给此View的pinnedTitle属性为VISIBLE
	 */
	public abstract class BaseViewHolder {
		public View pinnedTitle;

		protected BaseViewHolder() {}
	}


	/**
	 * Returns 2 when the next row starts a different title, letting the incoming section push the
	 * header up.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			// gone
			return 0;
		}
		T item = mData.get(position);
		if (item == null || TextUtils.isEmpty(item.getPinnedTitle())) {
			// gone
			return 0;
		}
		if (isMove(position)) {
			// pushed up
			return 2;
		}
		// visible
		return 1;
	}


	/**
	 * An empty title leaves the header text unchanged.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		T firstItem = getPinnedReferData(position);
		String headerValue = firstItem.getPinnedTitle();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerView = (TextView) header.findViewById(R.id.header);
			headerView.setText(headerValue);
		}
	}

	/**
	 * Titles A then B at pos and pos + 1 give true; a missing item or null title on either side
	 * gives false.
	 */
	private boolean isMove(int pos) {
		T nowData = getPinnedReferData(pos);
		T nextData = getPinnedReferData(pos + 1);
		if (nowData == null || nextData == null)
			return false;
		String nowTitle = nowData.getPinnedTitle();
		String nextTitle = nextData.getPinnedTitle();
		if (nowTitle != null && nextTitle != null && !nowTitle.equals(nextTitle)) {
			return true;
		} else {
			return false;
		}
	}


	protected abstract T getPinnedReferData(int position);

	protected abstract void fillPinnedTitleView(View pinnedTitle, T pinnedReferData);

	/**
	 * 获取convertView
	 */
	protected abstract View getConvertView(int position, View convertView, ViewGroup parent);


}
