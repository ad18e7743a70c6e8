/*
 * Maps a hot-tag JSON object to a SearchHotTag, copying "keyword" into displayKeyword and "url"
 * into href.
 */
package com.taobao.etao.search.input;

import com.taobao.etao.search.SearchHotTagDataEvent;

import in.srain.cube.request.JsonData;

public class SearchHotTagAdaptor {
	public static SearchHotTagDataEvent.SearchHotTag getSearchHotTag(JsonData data){
		SearchHotTagDataEvent.SearchHotTag item = new SearchHotTagDataEvent.SearchHotTag();
		item.displayKeyword = data.optString("keyword");
		item.href = data.optString("url");
		return item;
	}
}
