/*
 * Lists scan records under a title bar. A ScanHistoryData model fetches the pages, and its
 * page-loaded callback fills an ArrayAdapter from the model's data list. A scroll listener asks
 * the model for the next page once the last row is on screen and the model reports more. onCreate
 * requests the first page only after the adapter, the handler and the scroll listener are in
 * place, so the first result already has a handler to go to.
 */
package com.cyrarex.mobile.saomiao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.saomiao.data.ScanHistory;
import com.cyrarex.mobile.saomiao.data.ScanHistoryData;
import com.cyrarex.mobile.search.TitleBaseActivity;

import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

/**
 * The scan history: every scanned code, newest first, 20 per page; the next page loads when the
 * list's end comes into view.
 */
public class ScanHistoryActivity extends TitleBaseActivity {

	private ScanHistoryData mScanHistoryData;
	private ArrayAdapter<ScanHistory> mAdapter;

	@Override
	public int getPanelID() {
		return 0X41;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		// This goes through TitleBaseActivity's override, so the list sits in the frame under the
		// title bar and the bar stays.
		setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setHeaderTitle("扫码历史");

		// super.getView fills text1 with the item's toString, and the override then overwrites
		// both lines, so that default text never stays on screen.
		mAdapter = new ArrayAdapter<ScanHistory>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ScanHistory history = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(describe(history));
				((TextView) view.findViewById(android.R.id.text2)).setText(history.mtimeStr);
				return view;
			}
		};
		listView.setAdapter(mAdapter);

		mScanHistoryData = new ScanHistoryData();
		mScanHistoryData.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler() {
			@Override
			public void onPageDataLoaded(ListPageInfo<?> listPageInfo) {
				// Each load replaces all rows with the model's current data list instead of
				// appending the ListPageInfo passed in.
				mAdapter.clear();
				mAdapter.addAll(mScanHistoryData.getListPageInfo().getDataList());
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The check fires when the last row is visible, e.g. first 15 + visible 5 >= total
				// 20. The condition totalItemCount > 0 keeps an empty list from asking, and
				// hasMore stops the requests after the last page.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& mScanHistoryData.getListPageInfo().hasMore()) {
					mScanHistoryData.queryNextPage();
				}
			}
		});
		mScanHistoryData.queryFirstPage();
	}

	/** The line shown for a record: the goods title, the parcel, the link or the text scanned. */
	static String describe(ScanHistory history) {
		// Each branch falls back to the scanned code when its extData key is absent, except the
		// parcel branch, which joins companyName and mailNo with a space.
		switch (history.type) {
			case ScanHistoryData.TYPE_GOODS:
				return history.extData.optString("title", history.code);
			case ScanHistoryData.TYPE_MAIL_TRACE:
				return history.extData.optString("companyName") + " " + history.extData.optString("mailNo");
			case ScanHistoryData.TYPE_QR_CODE_URL:
				return history.extData.optString("url", history.code);
			default:
				return history.extData.optString("text", history.code);
		}
	}
}
