/*
 * Builds the request map for one feed post's detail and turns the response JSON into a
 * WankeArticleDO. parseData returns a non-null object on every path. On null input, or when an
 * exception is caught and logged, it returns the item as filled so far. fillItem reads every field
 * with opt getters, so missing keys fall back to 0, an empty string or false.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.data.WankeArticleDO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩客帖子详情
 * 
 */
public class WankeFeedDetailParser implements EtaoMtopDataParser {
	

	/**
	 * The id is sent as its decimal text under the single key wankeid, e.g. 42 becomes "42".
	 */
	public static Map<String, String> getRequestParams(long wankeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("wankeid", String.valueOf(wankeId));
		return map;		
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		WankeArticleDO item = new WankeArticleDO();
		if(dataJsonObject==null)
			return item;
		try {
			JSONObject responseJson = dataJsonObject;
			JSONObject itemJson = responseJson.optJSONObject("result");
			// Keeps the raw text of the result object next to the parsed fields; optString yields
			// an empty string when result is absent.
			item.wankeFeedJsonStr = responseJson.optString("result");
			fillItem(item, itemJson);
		} catch (Exception e) {
			EtaoLog.e("WankeFeedDetailParser", e.toString());
		}
		
		return item;
	}
	
	private void fillItem(WankeArticleDO item, JSONObject itemJson) throws JSONException {
		if(null!=itemJson){
			item.id = itemJson.optLong("id", 0);
			item.siteId = itemJson.optLong("site_id", 0);
			item.title = itemJson.optString("title");
			item.content = itemJson.optString("content");
			item.diggNum = itemJson.optInt("digg_num", 0);
			item.commentNum = itemJson.optInt("comment_num", 0);
			item.viewNum = itemJson.optInt("view_num", 0);
			item.gmtCreate = itemJson.optString("gmt_create");
			item.gmtModified = itemJson.optString("gmt_modified");
			item.userId = itemJson.optLong("user_id", 0);
			item.userName = itemJson.optString("user_name");
			item.avatar = itemJson.optString("avatar");
			item.identity = itemJson.optString("identity");
			// digg arrives as an integer flag: only the value 1 counts as true, so 0, 2 or a
			// missing key all give false.
			item.digg = itemJson.optInt("digg") == 1;	
			item.displayGmtCreate = itemJson.optString("display_gmt_create");
			item.desc = itemJson.optString("desc");
			item.images = itemJson.optString("images");
			item.liked = itemJson.optBoolean("liked");
		}
	}
	
}
