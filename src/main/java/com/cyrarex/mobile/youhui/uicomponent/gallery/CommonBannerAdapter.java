/*
 * Feeds a ViewPager banner from a fixed list of views. While looping, the page count is
 * Integer.MAX_VALUE and page n shows view n % size, so one view serves many pages. forbiddenLooper
 * switches to one page per view and asks the pager to re-read the count.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * banner的adapter：默认循环显示（页数不限，第n页显示第 n % size 个view），forbiddenLooper之后只显示传入的view
 */
public class CommonBannerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	private boolean needLooper = true;

	public CommonBannerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * 禁止循环
	 */
	public void forbiddenLooper() {
		needLooper = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (views == null || views.isEmpty()) {
			return 0;
		}
		return needLooper ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 7 shows view 1. A view still attached from another page is
		// detached first, because a View can have only one parent.
		View view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 循环且view不超过3个时，同一个view可能已被新的页拿去用，这时不移除（instantiateItem会重新挂上）
		View view = (View) object;
		if (!needLooper || views.size() > 3) {
			container.removeView(view);
		}
	}
}
