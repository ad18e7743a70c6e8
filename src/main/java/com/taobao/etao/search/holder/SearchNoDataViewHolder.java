/*
 * Builds a no-data view whose content block is sized to fill the screen below the status bar,
 * minus two fixed dp heights. The height is computed once in createView, and onBindViewHolder has
 * nothing to bind.
 */
package com.taobao.etao.search.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.search.item.SearchNoDataItem;
import com.taobao.sns.utils.LocalDisplay;

public class SearchNoDataViewHolder implements CommonBaseViewHolder<SearchNoDataItem> {

	public static transient volatile IpChange $ipChange;

	private int getStateBarHeight(Context context) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return ((Number) ipChange.ipc$dispatch(
					"getStateBarHeight.(Landroid/content/Context;)I", new Object[] {
							this, context })).intValue();
		}
		int result = 0;
		// Looks up the system "status_bar_height" dimension by name; getIdentifier returns 0 when
		// no such resource exists.
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// Without the resource, at a density of 3.0 the fallback is ceil(20 × 3.0) = 60px.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		} else {
			// fall back to 20dp when the system dimension is not available
			result = (int) Math
					.ceil(20 * context.getResources().getDisplayMetrics().density);
		}
		return result;
	}

	@Override
	public View createView(LayoutInflater mInflater, ViewGroup parent) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			return (View) ipChange
					.ipc$dispatch(
							"createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
							new Object[] { this, mInflater, parent });
		}
		View view = mInflater.inflate(R.layout.mc, null);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.ub);
		// The params are changed in place, without calling setLayoutParams, and only when the
		// inflated block has params at all; otherwise the block keeps the layout's own size.
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// For example, a 1920px screen with a 60px status bar gives 1860px, minus dp2px(44)
			// and dp2px(34).
			layoutParams.height = LocalDisplay.SCREEN_HEIGHT_PIXELS
					- this.getStateBarHeight(view.getContext())
					- LocalDisplay.dp2px(44) - LocalDisplay.dp2px(34);
		}
		return view;
	}

	@Override
	public void onBindViewHolder(int pos, SearchNoDataItem data) {
		IpChange ipChange = $ipChange;
		if (ipChange instanceof IpChange) {
			ipChange.ipc$dispatch(
					"onBindViewHolder.(ILcom/taobao/etao/search/item/SearchNoDataItem;)V",
					new Object[] { this, Integer.valueOf(pos), data });
		}
	}

}
