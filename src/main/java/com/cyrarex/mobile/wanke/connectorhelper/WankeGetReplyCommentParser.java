/*
 * Builds the request for the replies under one parent comment and parses the response into a
 * WankeGetCommentResult. fillData stores the shared status through the base parser, then the
 * source comment as the parent, then the reply list, in that order. So a failure while reading
 * replies still leaves status and parent set. The result is never null; exceptions are logged and
 * the partial result is returned.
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
 * 回复某条评论详情调用的评论
 * 
 */
public class WankeGetReplyCommentParser extends WankeCommentBaseParser {


	private static final String WANKE_ID_KEY = "obj_id";
	private static final String PID_ID_KEY = "pid";
	private static final String START_ID_KEY = "start_id";
	private static final String NOHTML_KEY = "nohtml";
	private static final String SIZE_KEY = "size";

	private static final String NOHTML_VALUE = "1";
	private static final String size = "20";	
	
	
	private static final String INTERFACE_KEY = "mdList";
	private static final String CODE_KEY = "etao_mtop_inf_code";
	private static final String V_KEY = "v";
	
	private static final String INTERFACE_VALUE = "comment_get_reply";
	private static final String CODE_VALUE = "wanke";
	private static final String V_VALUE = "3.0";	
	

	/**
	 * pid names the parent comment. startId is sent only when positive, so passing 0 leaves
	 * start_id out. size is fixed at 20 and nohtml at 1.
	 */
	public static Map<String, String> getRequestParams(long wankeId, long pid, long startId) {
		Map<String, String> map = new HashMap<String, String>(8);
		map.put(WANKE_ID_KEY, String.valueOf(wankeId));
		map.put(PID_ID_KEY, String.valueOf(pid));
		if(startId > 0){
			map.put(START_ID_KEY, String.valueOf(startId));
		}
		
		map.put(SIZE_KEY, size);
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


	private void fillData(WankeGetCommentResult result, JSONObject responseJson)
			throws JSONException {

		if (responseJson != null) {

			//公共字段解析
			fillStatus(result, responseJson);
			
			//获取源评论
			fillParentComment(result, responseJson.optJSONObject("source_comment"));
			
			//子评论
			fillItem(result, responseJson.optJSONArray("items"));

		}

	}

	/**
	 * Sets the comment list only when the array has entries; an empty or missing items array
	 * leaves whatever list the result already held. A non-object entry makes getJSONObject throw
	 * and ends the parse.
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
	
	/**
	 * optJSONObject gives null when source_comment is absent, and that null is passed to
	 * parseComment as is. The parent is then whatever parseComment returns for it.
	 */
	private void fillParentComment(WankeGetCommentResult result,
			JSONObject parentCommentJson) {
		WankeCommentDO parentComment = parseComment(parentCommentJson);
		result.setParentComment(parentComment);
	
	}



}
