/*
 * Parses a JSON reply and reports success from its "ret" array.
 */
package com.taobao.statistic.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	public static final String SUCCESS = "SUCCESS";

	public static boolean parseResult(String strresult) {
		boolean bResult = false;

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(strresult);
			JSONArray jsonarr = jsonObj.getJSONArray("ret");
			int count = jsonarr.length();
			// Only the first entry containing "::" decides: "SUCCESS::ok" gives true, "FAIL::x"
			// gives false. Malformed JSON or a missing "ret" array gives false.
			for (int i = 0; i < count; i++) {
				String ret = jsonarr.getString(i);
				int pos = ret.indexOf("::");
				if (pos >= 0) {
					String resultCode = ret.substring(0, pos);
					if (SUCCESS.equals(resultCode)) {
						bResult = true;
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bResult;
	}
}
