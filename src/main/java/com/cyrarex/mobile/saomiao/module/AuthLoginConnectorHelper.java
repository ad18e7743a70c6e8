/*
 * Builds the request for a scan-login sync call from a token and state, and turns the response
 * into an AuthResult that carries only a success status. syncPaser lets MTopUtil.fillStatus set
 * that status from the raw bytes, while parseData reports success for any data object.
 */
package com.cyrarex.mobile.saomiao.module;

import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthLoginConnectorHelper implements EtaoMtopDataParser {
	public class AuthResult extends EtaoMtopResult {
		
	}

	private final String API = "com.taobao.mtop.login.scan.syncLoginInfo";

	private String token;

	private String state;

	public AuthLoginConnectorHelper() {
	}

	public AuthLoginConnectorHelper(String token,String state) {
		this.token = token;
		this.state = state;
	}

	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("state", state);
		return params;
	}

	public Object syncPaser(byte[] all) {
		AuthResult result = new AuthResult();
		try {

			MTopUtil.fillStatus(result, all);
		
		} catch (Exception e) {
			// An exception while reading the bytes yields a failed result rather than propagating
			// to the caller.
			result.setSuccess(false);
		}

		return result;
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		AuthResult result = new AuthResult();
		result.setSuccess(true);
		return result;
	}
}
