/*
 * Puts a string into a JSON object, printing and swallowing any JSONException.
 */
package com.taobao.statistic.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static void setValue(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
