/*
 * Builds the request for a scan-recognition call from an info string and parses the response into
 * a GetTokenResult holding a token and bizType. syncPaser lets MTopUtil.fillStatus set the status
 * and return a JSONObject, then reads its "data" member only on success. parseData reads the same
 * two fields from an already-extracted data object.
 */
package com.cyrarex.mobile.saomiao.module;

import android.util.Log;

import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTokenConnectorHelper implements EtaoMtopDataParser {
	public class GetTokenResult extends EtaoMtopResult {
		public String token;
		public String bizType;
	}

	private final String API = "com.taobao.mtop.login.scan.discern";

	private String info;

	public GetTokenConnectorHelper() {
	}

	public GetTokenConnectorHelper(String info) {
		this.info = info;
	}

	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("info", info);
		params.put("type", "0");
		return params;
	}

	public Object syncPaser(byte[] all) {
		GetTokenResult result = new GetTokenResult();
		try {
			JSONObject jsonObject = MTopUtil.fillStatus(result, all);
			
			if (result.isSuccess()) {
				fillData(result,jsonObject);
			}
		} catch (Exception e) {

			// The exception is only logged, so the caller still gets the result with whatever was
			// set before the failure.
			Log.e("AuctionBaseInfoConnection.syncPaser()",
			"解析优惠购商品信息异常", e);
		}

		return result;
	}
	
	private void fillData(GetTokenResult result,JSONObject jsonObject){
		
		JSONObject dataObject = jsonObject.optJSONObject("data");
		
		// Without a data object, token and bizType stay null; with one, optString gives empty
		// strings for absent keys.
		if(dataObject!=null){
			String token = dataObject.optString("token");
			String bizType = dataObject.optString("bizType");
			result.token = token;
			result.bizType = bizType;
		}
		
		
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		GetTokenResult result = new GetTokenResult();
		// A null data object yields null rather than a failed result.
		if (null == dataJsonObject) {
			result = null;
		} else {
			result.setSuccess(true);
			String token = dataJsonObject.optString("token");
			String bizType = dataJsonObject.optString("bizType");
			result.token = token;
			result.bizType = bizType;
		}
		return result;
	}
}
