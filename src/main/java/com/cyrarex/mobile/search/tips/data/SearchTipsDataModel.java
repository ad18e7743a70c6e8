/*
 * Shared singleton that requests search suggestions for a keyword, parses the keywords from the
 * response into one reused list, and then notifies the registered listener. The request is
 * asynchronous, so callers read getTipsList only after onDataEvent fires. The list object is never
 * replaced, only cleared and refilled.
 */
package com.cyrarex.mobile.search.tips.data;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search suggestion data
 */
public class SearchTipsDataModel {

	private static SearchTipsDataModel mInstance;
	private TipsDataEventListener mTipsDataEventListener;
	List<String> mTipsList = new ArrayList<String>();

	public static SearchTipsDataModel getInstance() {
		if (mInstance == null) {
			mInstance = new SearchTipsDataModel();
		}
		return mInstance;
	}

	private SearchTipsDataModel() {
	}

	public void searchTips(String tipsKeyword) {
		// The handler runs when the response arrives; until then the list still holds the previous
		// results.
		doPreviewSearch(tipsKeyword, new RequestJsonHandler() {
			@Override
			public void onRequestFinish(final JsonData jsonData) {
				try {
					// Emptied in place rather than reassigned, so a reference taken earlier from
					// getTipsList sees the new results.
					if (mTipsList != null && mTipsList.size() > 0) {
						mTipsList.clear();
					}
					// Expects a shape like {"data":{"result":[{"keyword":...,"count":...}]}}; a
					// different shape throws, the exception is swallowed, and no event fires.
					JsonData dataInner = jsonData.optJson("data");
					ArrayList<JsonData> aryJson = dataInner.optJson("result")
							.toArrayList();
					ArrayList<HashMap<String, String>> categories = new ArrayList<HashMap<String, String>>();
					int len = aryJson.size();
					for (int i = 0; i < len; i++) {
						JsonData card = aryJson.get(i);
						HashMap<String, String> citem = new HashMap<String, String>();
						citem.put("keyword", card.optString("keyword"));
						citem.put("counter", "约" + card.optString("count")
								+ "个宝贝");
						categories.add(citem);
					}

					for (HashMap<String, String> category : categories) {
						mTipsList.add(category.get("keyword"));
					}

					// Notified only after the whole result array has been copied.
					mTipsDataEventListener.onDataEvent();
				} catch (Exception e) {
				}
			}

		});
	}

	private void doPreviewSearch(String q, RequestJsonHandler requestJsonHandler) {

		HashMap<String, String> data = new HashMap<String, String>();
		// The keyword is sent under the "key" field to the SEARCH_SUGGEST API.
		data.put("key", q);
		new ETaoMTopSimpleRequest<>(requestJsonHandler)
				.setData(data)
				.setApiInfo(MtopApiInfo.SEARCH_SUGGEST).send();

	}

	public List<String> getTipsList() {
		return mTipsList;
	}
	
	public void setTipsDataEventListener(TipsDataEventListener tipsDataEventListener) {
		mTipsDataEventListener = tipsDataEventListener;
	}

}
