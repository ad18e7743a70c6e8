/*
 * Builds report requests for an object and reads the outcome into a WankeBaseData. The
 * four-argument getRequestParams sends the object id, its type, a report type and a reason. The
 * two-argument form reuses it with obj_type 1, type 1 and an empty reason, then adds the user id
 * and user_type taobao. Only rel 0 in the response counts as success.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.wanke.result.WankeBaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报玩客评论
 * 
 */
public class WankeReportParser extends WankeCommentBaseParser {


	private static final String OBJ_ID_KEY = "obj_id";
	private static final String OBJ_TYPE = "obj_type";
	private static final String TYPE_KEY = "type";
	private static final String REASON_KEY = "reason";
	private static final String USER_ID_KEY = "user_id";
	private static final String USER_TYPE_KEY = "user_type";
	private static final String CODE_KEY = "etao_mtop_inf_code";
	

	private static final String OBJ_TYPE_VALUE = "1";
	private static final String TYPE_VALUE = "6";
	private static final String CODE_VALUE = "0029";
	private static final String USER_TYPE_VALUE = "taobao";
	
	
	
	

	public static Map<String, String> getRequestParams(String objId, int objType, int type, String reason) {
		Map<String, String> map = new HashMap<String, String>(4);
		map.put(OBJ_ID_KEY, String.valueOf(objId));
		map.put(OBJ_TYPE, String.valueOf(objType));
		map.put(TYPE_KEY, String.valueOf(type));
		map.put(REASON_KEY, reason);
	
		return map;		
	}
	
	/**
	 * The map from the four-argument form is extended in place, so the result holds six keys:
	 * obj_id, obj_type, type, reason, user_id and user_type.
	 */
	public static Map<String, String> getRequestParams(String objId, long userId) {
		Map<String, String> map = getRequestParams(objId, 1, 1, "");
		map.put(USER_ID_KEY, String.valueOf(userId));
		map.put(USER_TYPE_KEY, USER_TYPE_VALUE);
		return map;		
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {

		WankeBaseData item = new WankeBaseData();
		if(dataJsonObject == null)
			return item;
		try {
			fillData(item, dataJsonObject);
		} catch (Exception e) {
			EtaoLog.e("WankeCommentReportParser", e.toString());
		}
		
		return item;
	}		

	private void fillData(WankeBaseData result, JSONObject responseJson)
			throws JSONException {

		//返回状态存储
		if (responseJson != null) {
		
			// A missing rel defaults to -1 and so to failure. code keeps the number as text, e.g.
			// rel 0 gives success true and code "0".
			int code = responseJson.optInt("rel", -1);
			String msg = responseJson.optString("msg");
			result.success = code == 0;
			result.code = String.valueOf(code);
			result.msg = msg;	
		}

	}

	

}
