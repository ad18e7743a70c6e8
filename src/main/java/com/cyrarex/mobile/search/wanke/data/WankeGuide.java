/*
 * Parses one product guide JSON object into its picture, title and link strings, plus the title of
 * each entry in its "guide" array, kept in array order.
 */
package com.cyrarex.mobile.search.wanke.data;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class WankeGuide {
	public String mPic = "";
	public String mTitle = "";
	public String mItemUrl = "";
	public ArrayList<String> mGuides;

	public WankeGuide(JsonData jsonData) {
		mPic = jsonData.optString("product_picture");
		mTitle = jsonData.optString("product_title");
		mItemUrl = jsonData.optString("product_link");
		this.mGuides = new ArrayList<String>();
		ArrayList<JsonData> list = jsonData.optJson("guide").toArrayList();

		for (JsonData tempGuide : list) {
			String title = tempGuide.optString("title");
			tempGuide.optString("product_link");
			this.mGuides.add(title);
		}

	}
}
