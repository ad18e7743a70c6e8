package com.taobao.mtop.components.system.connectorhelper;

import android.taobao.util.TaoApiSign;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a request of the old api: every part that is set goes into TaoApiSign under its query name, with
 * the app secret.
 */
public class SecretUtil {

	public static String getSign(String appKey, String appSecret, String api, String version, String imei,
			String imsi, String data, String timestamp, String ecode) {
		Map<String, String> params = new HashMap<String, String>();
		put(params, "appKey", appKey);
		put(params, "appSecret", appSecret);
		put(params, "api", api);
		put(params, "v", version);
		put(params, "imei", imei);
		put(params, "imsi", imsi);
		put(params, "data", data);
		put(params, "t", timestamp);
		put(params, "ecode", ecode);
		return TaoApiSign.getSign(params);
	}

	private static void put(Map<String, String> params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}
}
