/*
 * Builds the request for a page of comments on one post and parses the reply into a
 * WankeGetCommentResult. fillData first stores the shared status through the base parser, then
 * fills the normal and hot lists. Last, it replaces the comment list with a merged one that puts
 * hot comments ahead of normal ones. parseData returns a non-null result even for null input;
 * exceptions are logged and the partly filled result is returned.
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
 * 返回所有的评论信息
 * 
 */
public class WankeGetCommentParser extends WankeCommentBaseParser {
	
	private static final String WANKE_ID_KEY = "obj_id";
	private static final String HOT_KEY = "hot";
	private static final String END_ID_KEY = "end_id";
	private static final String SIZE_KEY = "size";
	private static final String CHILD_SIZE_KEY = "child_size";
	private static final String NOHTML_KEY = "nohtml";
	
	private static final String NOHTML_VALUE = "1";
	private static final String size = "20";	
	private static final String CHILD_SIZE_VALUE = "2";
	
	private static final String INTERFACE_KEY = "mdList";
	private static final String CODE_KEY = "etao_mtop_inf_code";
	private static final String V_KEY = "v";

	private static final String INTERFACE_VALUE = "comment_get";
	private static final String CODE_VALUE = "wanke";
	private static final String V_VALUE = "3.0"; 
	

	/**
	 * A non-positive endId leaves end_id out of the map; a positive one is sent as text. hot is
	 * fixed at 1, size at 20, child_size at 2 and nohtml at 1.
	 */
	public static Map<String, String> getRequestParams(long wankeId, long endId) {
		Map<String, String> map = new HashMap<String, String>(8);
		map.put(WANKE_ID_KEY, String.valueOf(wankeId));
		map.put(HOT_KEY, "1");
		if(endId > 0){
			map.put(END_ID_KEY, String.valueOf(endId));
		}
		
		map.put(SIZE_KEY, size);
		map.put(CHILD_SIZE_KEY, CHILD_SIZE_VALUE);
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
			EtaoLog.e("WankeGetCommentParser", e.toString());
		}
		
		return item;
	}		

	//所有的返回数据都放在WankeGetCommentResult里面
	private void fillData(WankeGetCommentResult result, JSONObject responseJson)
			throws JSONException {

		if (responseJson != null) {
			//返回状态存储
			fillStatus(result, responseJson);
			
			//填充普通评论
			fillItem(result, responseJson.optJSONArray("items"), false);
			
			//填充热门评论
			fillItem(result, responseJson.optJSONArray("hot_items"), true);
			
			//将热门评论和普通评论合并，放到CommentList中
			List<WankeCommentDO> commentList = new ArrayList<WankeCommentDO>();
			// The merge runs only after both lists are set, because setCommentList below
			// overwrites the normal list. E.g. 2 hot and 5 normal comments give a list of 7 with
			// the hot two at indexes 0 and 1.
			if(result.haveHotComment()){
				commentList.addAll(result.getHotCommentList());
			}
			
			if(result.haveComment()){
				commentList.addAll(result.getCommentList());
			}
			
			result.setCommentList(commentList);
		}

	}

	/**
	 * Leaves the result untouched when the array is null or empty. getJSONObject throws on a
	 * non-object entry, which skips the merge and ends at parseData's catch. isHot is passed to
	 * parseComment and also picks which list receives the parsed comments.
	 */
	private void fillItem(WankeGetCommentResult result, JSONArray items, boolean isHot) throws JSONException {
		if (items != null && items.length() > 0) {
			List<WankeCommentDO> commentList = new ArrayList<WankeCommentDO>(items.length());
			for (int i = 0; i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				WankeCommentDO item0 = parseComment(json, isHot);
				commentList.add(item0);
			}
			if(isHot){
				result.setHotCommentList(commentList);
			}else{
				result.setCommentList(commentList);
			}
		}
	}

}
