/*
 * Builds the request for the pinned comments of one post and parses them into a
 * WankeGetCommentResult. First the shared status is stored through the base parser; then the items
 * array, if non-empty, becomes the comment list. Null input gives an empty result, and any
 * exception is logged before the result is returned as filled so far.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.wanke.data.WankeCommentDO;
import com.cyrarex.mobile.wanke.result.WankeGetCommentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回置顶的评论和回复
 * 
 */
public class WankeGetTopCommentParser extends WankeCommentBaseParser {
	
	private static final String WANKE_ID_KEY = "obj_id";
	private static final String NOHTML_KEY = "nohtml";

	private static final String NOHTML_VALUE = "1";
	
	private static final String INTERFACE_KEY = "mdList";
	private static final String CODE_KEY = "etao_mtop_inf_code";
	private static final String V_KEY = "v";

	private static final String INTERFACE_VALUE = "comment_get_top";
	private static final String CODE_VALUE = "wanke";
	private static final String V_VALUE = "3.0"; 
	

	/**
	 * Only the post id and nohtml=1 are sent; there is no paging or size key, unlike the other
	 * comment requests.
	 */
	public static Map<String, String> getRequestParams(long wankeId) {
		Map<String, String> map = new HashMap<String, String>(2);
		map.put(WANKE_ID_KEY, String.valueOf(wankeId));
		map.put(NOHTML_KEY, NOHTML_VALUE);
	
		return map;		
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {

		WankeGetCommentResult item = new WankeGetCommentResult();
		if(dataJsonObject == null)
			return item;
		try {
			fillData(item, dataJsonObject);
		} catch (Exception e) {
			EtaoLog.e("WankeGetTopCommentParser", e.toString());
		}
		
		return item;
	}		


	private void fillData(WankeGetCommentResult result, JSONObject responseJson)
			throws JSONException {

		if (responseJson != null) {

			//公共字段解析
			fillStatus(result, responseJson);
			
			//填充普通评论
			fillItem(result, responseJson.optJSONArray("items"));
			

		}

	}

	/**
	 * parseComment is called with one argument here, while the list parser also passes a hot flag.
	 * A missing or empty items array leaves the comment list untouched, and a non-object entry
	 * throws from getJSONObject.
	 */
	private void fillItem(WankeGetCommentResult result, JSONArray items) throws JSONException {
		
		if (items != null && items.length() > 0) {
			List<WankeCommentDO> commentList = new ArrayList<WankeCommentDO>(items.length());
			for (int i = 0; i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				WankeCommentDO item0 = parseComment(json);
				commentList.add(item0);
			}
			
			result.setCommentList(commentList);
		}
		
	}
	


}
