/*
 * Wraps one JSON list response, keeping the raw data and reading its totalCount once at
 * construction.
 */
package com.cyrarex.mobile.search.will.data;

import in.srain.cube.request.JsonData;

public class SearchListDataBase {
	private JsonData mRawData;
	private int mTotalCount = 0;

	public SearchListDataBase(JsonData jsonData) {
		mRawData = jsonData;
		this.mTotalCount = jsonData.optInt("totalCount");

	}
	public int getTotalCount() {
		return mTotalCount;
	}
	public JsonData getRawJsonData() {
		return mRawData;
	}
}
