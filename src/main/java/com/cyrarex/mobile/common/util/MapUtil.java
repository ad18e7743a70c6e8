/*
 * Copies each top-level member of a JSON object into a string map, using optString to turn values
 * that are not strings into text.
 */
package com.cyrarex.mobile.common.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MapUtil {

	public static HashMap<String, String> buildParamMap(JSONObject hrefParamJson) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		// A null argument throws here.
		Iterator<String> it = hrefParamJson.keys();
		String key = null;
		while (it.hasNext()) {
			key = it.next();
			String value = hrefParamJson.optString(key);
			
			paramMap.put(key, value);
		}
		
		return paramMap;
	}
}
