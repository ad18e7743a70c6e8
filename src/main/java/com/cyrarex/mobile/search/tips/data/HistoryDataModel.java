/*
 * Keeps a single shared, in-memory list of recent search keywords that is loaded lazily from a
 * HistoryData store and kept in step with it as keys are added or cleared. Callers share one
 * instance through getInstance, and getHistory hands out the live list rather than a copy.
 * searchHistory loads the list and then fires the registered TipsDataEventListener, so a listener
 * must be set first. The instance also caches the hot-word models that a view has fetched, so
 * later views can reuse them without refetching.
 */
package com.cyrarex.mobile.search.tips.data;

import android.text.TextUtils;

import com.taobao.etao.data.HistoryData;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * History data
 */
public class HistoryDataModel {

	private static HistoryDataModel mInstance = null;
	public static final String tag = "【CompareHistoryShell】---->";
	
	private ArrayList<String> mHisList = null;
	private HistoryData mHistoryData = null;
	private TipsDataEventListener mTipsDataEventListener;
	private List<SearchHotWordDataModel> hotWordDataModels;

	private HistoryDataModel() {
		mHistoryData = new HistoryData(TaoApplication.context);
		try {
			// Preloads the list here; any exception is swallowed so construction still succeeds,
			// and mHisList then stays null until a later call loads it.
			this.getHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HistoryDataModel getInstance() {
		if (mInstance == null) {
			mInstance = new HistoryDataModel();
		}
		return mInstance;
	}

	/**
	 * add search history
	 */
	public void addSearchHistory(String key) {
		try {
			if (!TextUtils.isEmpty(key)) {
				if (mHisList == null) {
					mHisList = this.getHistory();
				}
				// A key already in the list is ignored, so it keeps its old position. With 10
				// entries, a new key removes index 0, the oldest, and is appended, so the size
				// stays at 10.
				if (mHisList != null && !mHisList.contains(key)) {
					if (mHisList.size() >= 10) {
						mHisList.remove(0);
					}
					mHisList.add(key);
					// Written to the store only when the in-memory list actually changed.
					mHistoryData.historyKDAddPrev(key, "1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getHistory() {
		if (mHisList == null) {
			mHisList = mHistoryData.getKeyWordHistory();
		}
		return mHisList;
	}
	
	/**
	 * get search history
	 */
	public void searchHistory() {
		if (mHisList == null) {
			mHisList = mHistoryData.getKeyWordHistory();
		}
		// The listener is called without a null check, so setTipsDataEventListener must run before
		// this.
		mTipsDataEventListener.onDataEvent();
	}

	/**
	 * clear history
	 */
	public void clearHistory(int index) {
		mHistoryData.deleteHistoryByType("2");
		if (mHisList != null) {
			// Cleared in place, so any list previously returned by getHistory is seen as empty
			// too.
			mHisList.clear();
		}
	}

	@Override
	public String toString() {

		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("Histroy List:");
		for (int i = 0; i < mHisList.size(); i++) {
			strBuilder.append(mHisList.get(i)).append(",");
		}

		return strBuilder.toString();
	}
	
	public void setTipsDataEventListener(TipsDataEventListener tipsDataEventListener) {
		this.mTipsDataEventListener = tipsDataEventListener;
	}

	/**
	 * Null until a view stores fetched hot words; the view checks for null or empty before reusing
	 * them.
	 */
	public List<SearchHotWordDataModel> getHotWordDataModels() {
		return hotWordDataModels;
	}

	public void setHotWordDataModels(
			List<SearchHotWordDataModel> hotWordDataModels) {
		this.hotWordDataModels = hotWordDataModels;
	}
}
