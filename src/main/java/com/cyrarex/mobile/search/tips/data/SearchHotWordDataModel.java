/*
 * Holds one hot-word entry read from a JSON object. q and wankeQ come from the "q" field of their
 * nested objects, and a null object leaves every field null.
 */
package com.cyrarex.mobile.search.tips.data;

import org.json.JSONObject;

public class SearchHotWordDataModel {

	public SearchHotWordDataModel(JSONObject data) {
		if (data != null) {
			this.name = data.optString("name");
			this.href = data.optString("href");
			this.wankeHref = data.optString("wankeHref");
			if (data.optJSONObject("q") != null) {
				this.q = data.optJSONObject("q").optString("q");
			}
			if (data.optJSONObject("wankeQ") != null) {
				this.wankeQ = data.optJSONObject("wankeQ").optString("q");
			}
		}
	}
	
	public String name;
	public String href;
	public String wankeHref;
	public String q;
	public String wankeQ;
}
