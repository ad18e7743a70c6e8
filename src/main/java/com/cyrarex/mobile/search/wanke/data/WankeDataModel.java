/*
 * Holds the one shared state for a paged product search: the query built from an intent, the page
 * position and loaded items, and three groups of weakly held listeners. initQueryFromIntent must
 * run before queryFirstPage or queryNextPage, since every request is built from that query.
 * queryFirstPage rewinds to the head and bumps a request sequence number. Each response handler
 * remembers the number current when it was created and drops its response if a newer first page
 * was requested since. Successful responses feed the page info and go to the data event listeners
 * as first-page or more-data events.
 */
package com.cyrarex.mobile.search.wanke.data;

import android.content.Intent;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.srp.util.QueryWordChangedListener;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.wanke.dao.WankeSortChangeListener;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener.SearchDataEventName;
import com.taobao.tao.TaoApplication;
import com.ut.device.UTDevice;

import in.srain.cube.views.list.ListPageInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public class WankeDataModel {

	private static WankeDataModel mWankeDataModel;
	/**
	 * Items per page; getQueryMap also divides the start offset by it to get the page number sent.
	 */
	public final int PAGE_SIZE = 10;
	private WankeQuery mWankeQuery;
	private ListPageInfo<WankeItem> mPageInfo;

	private HashSet<WeakReference<WankeSortChangeListener>> mSortChangeListenrSet;
	private HashSet<WeakReference<QueryWordChangedListener>> mQueryWordChangedListenerSet;

	/**
	 * Keyed by the listener's toString(), so two listeners with the same string replace each
	 * other, and removal matches by that string too.
	 */
	private HashMap<String, WeakReference<SearchDataEventListener<WankeResult>>> mWankeDataEventListeners;

	private EtaoMtopConnector mMtopConnector;
	private boolean isLoading;
	/**
	 * Incremented only by queryFirstPage; next-page handlers capture the current value unchanged.
	 */
	private int mRequestSeq;

	private WankeDataModel() {
		mPageInfo = new ListPageInfo<WankeItem>(PAGE_SIZE);
		isLoading = false;
		mWankeDataEventListeners = new HashMap<String, WeakReference<SearchDataEventListener<WankeResult>>>();
		mQueryWordChangedListenerSet = new HashSet<WeakReference<QueryWordChangedListener>>();
		mSortChangeListenrSet = new HashSet<WeakReference<WankeSortChangeListener>>();

		mMtopConnector = new EtaoMtopConnector(MtopApiInfo.WANKE_RESULT);
	}

	public static WankeDataModel getInstance() {
		if (mWankeDataModel == null) {
			mWankeDataModel = new WankeDataModel();
		}
		return mWankeDataModel;
	}

	public void queryFirstPage() {
		isLoading = true;
		// Rewinding before getQueryMap makes the page number sent 1, since the start is 0.
		mPageInfo.goToHead();

		// Loading listeners are told before the request goes out, and listeners whose references
		// were cleared are dropped during this pass.
		notifyLoadingData();

		Map<String, String> qMap = getQueryMap();

		// Incremented before the handler is created, so its field initializer captures the new
		// value and every older handler then ignores its response.
		mRequestSeq++;
		mMtopConnector.asyncRequest(qMap, new WankeresultHandler());
	}

	/**
	 * isLoadingData() sets the flag whenever it returns false, so the flag stays set even when
	 * hasMore() then fails. Only a response clears it: a success, or a failed next page.
	 */
	public void queryNextPage() {
		if (!isLoadingData() && mPageInfo.hasMore()) {
			// The page advances before the request is built so the query carries the new page
			// number; onErrorInUI steps it back if the request fails.
			mPageInfo.nextPage();

			Map<String, String> qMap = getQueryMap();

			mMtopConnector.asyncRequest(qMap, new WankeresultHandler());

			SearchUserTrack.wankeScroll();
		}

	}

	private Map<String, String> getQueryMap() {

		HashMap<String, String> data = new HashMap<String, String>();

		HashMap<String, String> map = mWankeQuery.getQueryMap();

		data.putAll(map);

		// 1-based page number from the item offset: a start of 20 with 10 per page sends "3".
		data.put("s", (mPageInfo.getStart() / PAGE_SIZE) + 1 + "");

		// update runs after the page number is set and before the fixed keys, so the two puts
		// below overwrite anything it stores under those names.
		mWankeQuery.update(data);

		// InterfaceID
		data.put("etao_mtop_inf_code", "0030");

		// UTDID
		data.put("utdid", UTDevice.getUtdid(TaoApplication.context));

		Map<String, String> qMap = new HashMap<String, String>();
		// The whole parameter map goes to the connector as one JSON string under "params".
		qMap.put("params", new JSONObject(data).toString());
		return qMap;

	}

	private class WankeresultHandler extends EtaoMtopStandardHandler {

		/**
		 * Captured at construction: right after queryFirstPage increments the counter, or at its
		 * current value for a next page.
		 */
		private final int mSeq = mRequestSeq;

		public void onSuccessInUI(EtaoMtopResult result) {
			if (mSeq != mRequestSeq) {
				return;
			}
			WankeResult woResult = (WankeResult) result.getData();

			isLoading = false;

			mPageInfo.updateListInfo(woResult.mItems, woResult.total);

			// A start of 0 means the response filled the first page, so listeners get
			// first_page_loaded; any other start gives more_data_loade.
			if (mPageInfo.getStart() == 0) {// 第一页
				notifyDataEvent(SearchDataEventName.first_page_loaded, woResult);
			} else {
				notifyDataEvent(SearchDataEventName.more_data_loade, woResult);
			}

		}

		/**
		 * A failed next page steps paging back to the page already loaded and clears isLoading, so
		 * the next queryNextPage asks for it again. A failed first page leaves isLoading set, which
		 * blocks queryNextPage until queryFirstPage succeeds.
		 */
		@Override
		public void onErrorInUI(EtaoMtopResult result) {
			if (mSeq != mRequestSeq || mPageInfo.getStart() == 0) {
				return;
			}
			int page = mPageInfo.getPage();
			mPageInfo.goToHead();
			// Starting from the head, the loop calls nextPage one time fewer than getPage()
			// returned: a page of 3 gives two calls.
			while (--page > 0) {
				mPageInfo.nextPage();
			}
			isLoading = false;
		}
	}

	/**
	 * Test-and-set: returns true if a load is running; otherwise it marks one as started and
	 * returns false, so the caller that sees false owns the new load.
	 */
	private boolean isLoadingData() {
		if (isLoading) {
			return true;
		}
		isLoading = true;
		return false;
	}

	public void initQueryFromIntent(Intent intent) {
		mWankeQuery = WankeQuery.fromIntent(intent);
	}

	public WankeQuery getWankeQuery() {
		return mWankeQuery;
	}

	public List<WankeItem> getWankeItems() {
		return mPageInfo.getDataList();
	}

	public boolean isFirstPage() {
		return mPageInfo.getStart() == 0;
	}

	public boolean hasMorePage() {
		return mPageInfo.hasMore();
	}

	/**
	 * WeakReference does not override equals, so adding the same listener twice stores two entries
	 * and notifies it twice. Cleared references are skipped but never removed from the set.
	 */
	public void addWankeSortChangeListener(WankeSortChangeListener listener) {
		WeakReference<WankeSortChangeListener> list = new WeakReference<WankeSortChangeListener>(listener);
		mSortChangeListenrSet.add(list);
	}

	public void notifySortChanged(String sort) {
		Iterator<WeakReference<WankeSortChangeListener>> iterator = mSortChangeListenrSet.iterator();
		while (iterator.hasNext()) {
			WeakReference<WankeSortChangeListener> refIL = iterator.next();

			if (refIL.get() != null) {
				refIL.get().onSortChanged(sort);
			}
		}
	}

	public void clearSortChangeListener() {
		mSortChangeListenrSet.clear();
	}

	public void addQueryWordChangeListener(QueryWordChangedListener queryWordChangedListener) {
		WeakReference<QueryWordChangedListener> listener = new WeakReference<QueryWordChangedListener>(queryWordChangedListener);
		mQueryWordChangedListenerSet.add(listener);
	}

	/**
	 * Same rules as the sort listeners: duplicates are notified once per add, and cleared
	 * references stay in the set but are skipped.
	 */
	public void notifyWordChanged(String q) {

		Iterator<WeakReference<QueryWordChangedListener>> iterator = mQueryWordChangedListenerSet.iterator();
		while (iterator.hasNext()) {
			WeakReference<QueryWordChangedListener> refIL = iterator.next();

			if (refIL != null && refIL.get() != null) {
				refIL.get().onQueryChanged(q);
			}
		}

	}

	public void clearWordChangedListener() {
		mQueryWordChangedListenerSet.clear();
	}

	/**
	 * A null listener is ignored. The listener is held weakly, so the caller must keep its own
	 * reference or it is dropped at the next notify.
	 */
	public void addSearchDataEventListener(SearchDataEventListener<WankeResult> searchDataEventListener) {
		if (searchDataEventListener != null) {
			this.mWankeDataEventListeners.put(searchDataEventListener.toString(), new WeakReference<SearchDataEventListener<WankeResult>>(searchDataEventListener));
		}
	}

	/**
	 * Removal matches by toString(), so any listener type with the same string removes the stored
	 * entry.
	 */
	public void removeSearchDataEventListener(SearchDataEventListener<?> searchDataEventListener) {
		if (searchDataEventListener != null) {
			this.mWankeDataEventListeners.remove(searchDataEventListener.toString());
		}
	}

	public void clearSearchDataListener() {
		this.mWankeDataEventListeners.clear();
	}

	private void notifyLoadingData() {
		Set<Entry<String, WeakReference<SearchDataEventListener<WankeResult>>>> entrySet = this.mWankeDataEventListeners.entrySet();
		Iterator<Entry<String, WeakReference<SearchDataEventListener<WankeResult>>>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<String, WeakReference<SearchDataEventListener<WankeResult>>> entry = iterator.next();
			WeakReference<SearchDataEventListener<WankeResult>> intentListenr = entry.getValue();
			SearchDataEventListener<WankeResult> listener = intentListenr.get();
			if (listener == null) {
				// drop collected listeners through the iterator
				iterator.remove();
			} else {
				listener.onLoadingData();
			}
		}
	}

	/**
	 * Called only from onSuccessInUI; every live listener gets the same result object.
	 */
	private void notifyDataEvent(SearchDataEventName eventName, WankeResult wankeResult) {

		Set<Entry<String, WeakReference<SearchDataEventListener<WankeResult>>>> entrySet = this.mWankeDataEventListeners.entrySet();
		Iterator<Entry<String, WeakReference<SearchDataEventListener<WankeResult>>>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<String, WeakReference<SearchDataEventListener<WankeResult>>> entry = iterator.next();
			WeakReference<SearchDataEventListener<WankeResult>> intentListenr = entry.getValue();
			SearchDataEventListener<WankeResult> listener = intentListenr.get();
			if (listener == null) {
				// drop collected listeners through the iterator
				iterator.remove();
			} else {
				listener.onSearchDataEvent(eventName, wankeResult);
			}
		}
	}

}
