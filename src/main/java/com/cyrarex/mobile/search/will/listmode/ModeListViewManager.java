/*
 * Keeps the result views of every display mode and forwards each call to all of them, so they stay
 * loaded with the same data, listeners, tags and status. It also holds the image sizes and reuse
 * keys that the views read. On a mode change it reads the scroll position from the view of the old
 * mode and applies it to every view.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.widget.AbsListView;

import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.mobile.search.will.views.ListStatus;
import com.cyrarex.util.DensityUtil;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.ImageReuseInfoManger;

import java.util.ArrayList;
import java.util.List;

public class ModeListViewManager {

	/**
	 * Computed once, when the class loads, from the screen width at that moment; the grid size
	 * matches the width GridModeListView gives its images.
	 */
	public static final int sBigModeImageSize = (TaoApplication.ScreenWidth - DensityUtil.dip2px(20));
	public static final int sGirdModeImageSize = (TaoApplication.ScreenWidth - DensityUtil.dip2px(30))/2;
	public static final int sListModeImageSize = (DensityUtil.dip2px(90));
	/**
	 * The grid and list views take their reuse info from the "grid" and "small_list" keys.
	 */
	public static final ImageReuseInfoManger sImageReuseInfoManger = new ImageReuseInfoManger(new String[] {
	        "small_list", "grid", "big_list" });

	private List<IModeListView> mModeListView = new ArrayList<IModeListView>();

	private ListViewMode mListViewMode;

	public void setIXListViewListener(PullListView.IXListViewListener listener) {
		for (IModeListView modeList : mModeListView) {
			modeList.setXListViewListener(listener);
		}  
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		for (IModeListView modeList : mModeListView) {
			modeList.setOnScrollListener(listener);
		}
	}

	public void showMode(ListViewMode mode) {
		// An unchanged mode does nothing. On the first call the previous mode is null, no view
		// matches it, and no position is carried over.
		if (mode != mListViewMode) {
			ListViewMode preMode = mListViewMode;
			int prePos = -1;
			mListViewMode = mode;
			for (IModeListView modeList : mModeListView) {
				modeList.showMode(mode);
				// The position is read after showMode, and if several views had the old mode, the
				// last one wins. A grid at row 6 with 4 headers gives 8, which the list view then
				// selects.
				if(modeList.getViewMode().equals(preMode)){
					prePos = modeList.getCurrentPosition();
				}
			}
			if(prePos!=-1){
				for (IModeListView modeList : mModeListView) {
					modeList.goToPosition(prePos);
				}
			}
		}
	}

	public void addModeListView(IModeListView modeListView) {

		// A view that is already registered is not added again.
		if (!mModeListView.contains(modeListView)) {
			mModeListView.add(modeListView);
		}
	}

	public void stopRefresh() {
		for (IModeListView modeList : mModeListView) {
			modeList.refreshComplete();
		}
	}

	public void showTags(ArrayList<SearchTagDo> tags) {
		for (IModeListView modeList : mModeListView) {
			modeList.showTags(tags);
		}
	}

	public void showListView(ArrayList<SearchListItem> listData) {
		for (IModeListView modeList : mModeListView) {
			modeList.showListData(listData);
		}
	}
	
	public void showListStatus(ListStatus listStatus) {
		for (IModeListView modeList : mModeListView) {
			modeList.showListStatus(listStatus);
		}
	}

	public void backToTop() {
		for (IModeListView modeList : mModeListView) {
			modeList.goToPosition(0);
		}
	}
	
	
}
