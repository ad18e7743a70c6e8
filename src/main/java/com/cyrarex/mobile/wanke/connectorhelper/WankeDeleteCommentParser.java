/*
 * Sends a comment id for deletion and reads the reply into a WankeBaseData, marked successful only
 * when rel is 0.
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
 * 删除评论接口返回结果
 * 
 * 
 */
public class WankeDeleteCommentParser implements EtaoMtopDataParser {

	private static final String PARAMS_KEY = "params";

	private static final String CODE_KEY = "etao_mtop_inf_code";

	private static final String CODE_VALUE = "0015";

	private static final String COMMENT_ID_KEY = "id";
	public static Map<String, String> getRequestParams(long id) {
		Map<String, String> params = new HashMap<String, String>(1);
		// The id is sent as decimal text, e.g. 123L becomes "123".
		params.put(COMMENT_ID_KEY, String.valueOf(id));
		return params;
	}
	@Override
	public Object parseData(JSONObject dataJsonObject) {
		// A result is always returned; a null payload keeps the defaults, and parse errors are
		// only logged.
		WankeBaseData result = new WankeBaseData();
		if (dataJsonObject != null) {
			try {
				fillData(result, dataJsonObject);
			} catch (Exception e) {
				EtaoLog.e("WankeDeleteCommentParser", e.toString());
			}
		}
		return result;
	}

	private void fillData(WankeBaseData result, JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A missing rel gives -1 and so failure; a missing msg becomes the empty string
			// through optString.
			int code = jsonObject.optInt("rel", -1);
			String msg = jsonObject.optString("msg");
			result.success = (code == 0);
			result.code = (String.valueOf(code));
			result.msg = (msg);
		}
	}

}
