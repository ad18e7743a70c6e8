/*
 * Builds requests for a digg action and reads the reply into a WankeBaseData. getRequestParams
 * sends the object id, act and action type as separate text parameters; getRequestParams2 instead
 * packs those, a user id, a fixed code and a fixed type into one JSON text under the params key.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wanke.result.WankeBaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶接口返回结果类
 * 
 * 
 */
public class WankeDiggParser implements EtaoMtopDataParser {

	private static final String PARAMS_KEY = "params";

	private static final String CODE_KEY = "etao_mtop_inf_code";

	private static final String CODE_VALUE = "0018";

	private static final String OBJ_ID_KEY = "obj_id";

	private static final String USER_ID_KEY = "user_id";

	private static final String ACT_KEY = "act";

	private static final String ACTION_TYPE_KEY = "action_type";

	private static final String TYPE_KEY = "type";

	private static final String TYPE_VALUE = "taobao";

	public static Map<String, String> getRequestParams(long objId, int act, int actionType) {
		Map<String, String> params = new HashMap<String, String>(3);
		params.put(OBJ_ID_KEY, String.valueOf(objId));
		params.put(ACT_KEY, String.valueOf(act));
		params.put(ACTION_TYPE_KEY, String.valueOf(actionType));
		return params;
	}

	public static Map<String, String> getRequestParams2(long objId, long userId, int act,
			int actionType) {
		// The JSON is assembled by hand with every value quoted as a string, e.g. objId 5, userId
		// 7, act 1, actionType 2 gives
		// {"etao_mtop_inf_code":CODE_VALUE,"obj_id":"5","user_id":"7","act":"1","action_type":"2","type":TYPE_VALUE},
		// with both constants quoted.
		StringBuilder stringBuilder = new StringBuilder("{");
		stringBuilder.append("\"").append(CODE_KEY).append("\"").append(":").append("\"")
				.append(CODE_VALUE).append("\",");
		stringBuilder.append("\"").append(OBJ_ID_KEY).append("\"").append(":").append("\"")
				.append(objId).append("\",");
		stringBuilder.append("\"").append(USER_ID_KEY).append("\"").append(":").append("\"")
				.append(userId).append("\",");
		stringBuilder.append("\"").append(ACT_KEY).append("\"").append(":").append("\"").append(act)
				.append("\",");
		stringBuilder.append("\"").append(ACTION_TYPE_KEY).append("\"").append(":").append("\"")
				.append(actionType).append("\",");
		// The last pair has no trailing comma, so the text stays valid JSON.
		stringBuilder.append("\"").append(TYPE_KEY).append("\"").append(":").append("\"")
				.append(TYPE_VALUE).append("\"");
		stringBuilder.append("}");

		Map<String, String> params = new HashMap<String, String>(1);
		params.put(PARAMS_KEY, stringBuilder.toString());
		return params;
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		// Never null; a null payload keeps the defaults, and parse errors are logged.
		WankeBaseData result = new WankeBaseData();
		if (dataJsonObject != null) {
			try {
				fillData(result, dataJsonObject);
			} catch (Exception e) {
				EtaoLog.e("WankeDiggParser", e.toString());
			}
		}
		return result;
	}

	private void fillData(WankeBaseData result, JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A missing rel gives -1, so only rel 0 counts as success.
			int code = jsonObject.optInt("rel", -1);
			String msg = jsonObject.optString("msg");
			result.success = (code == 0);
			result.code = (String.valueOf(code));
			result.msg = (msg);
		}
	}

}
