/*
 * Asks whether a user may publish and reduces the reply to a WankeBaseData success flag, code and
 * message. The request carries the user id with a fixed user_type of taobao. parseData returns an
 * empty WankeBaseData for null input and logs any exception.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.result.WankeBaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WankePublicRuleParser implements EtaoMtopDataParser {

	private static final String USER_ID_KEY = "user_id";
	private static final String USER_TYPE_KEY = "user_type";
	private static final String PARAMS_KEY = "params";
	
	private static final String USER_TYPE_VALUE = "taobao";
	
	private static final String INTERFACE_KEY = "mdList";
	private static final String CODE_KEY = "etao_mtop_inf_code";
	private static final String V_KEY = "v";

	private static final String INTERFACE_VALUE = "check_publish_rule";
	private static final String CODE_VALUE = "wanke";
	private static final String V_VALUE = "3.0";
	
	/**
	 * userId is stored as given, so a null id becomes a null map value.
	 */
	public static Map<String, String> getRequestParams(String userId) {
		Map<String, String> map = new HashMap<String, String>(1);
		map.put(USER_ID_KEY, userId);
		map.put(USER_TYPE_KEY, USER_TYPE_VALUE);
		
		return map;
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		WankeBaseData item = new WankeBaseData();
		if(dataJsonObject==null)
			return item;
		try {
			JSONObject responseJson = dataJsonObject;
			fillRel(item, responseJson);
		} catch (Exception e) {
			EtaoLog.e("WankePublishParser", e.toString());
		}
		
		return item;
	}
	
	private void fillRel(WankeBaseData item, JSONObject itemJson) {
		
		// optInt returns 0 when rel is missing or not a number, and 0 counts as success here, so a
		// response without rel reads as success. code keeps the number as text, e.g. rel 3 gives
		// success false and code "3".
		int rel = itemJson.optInt("rel");
		item.success = rel == 0;
		item.code = String.valueOf(rel);
		item.msg = itemJson.optString("msg");
	}
}
