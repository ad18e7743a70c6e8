/*
 * Builds a TbAppHelperResultDO with the failure flag, the remaining task count and today's JFB
 * count from a query response. parseData reads an already unwrapped data object, while syncPaser
 * takes the raw response bytes, lets MTopUtil.fillStatus fill the status and return the parsed
 * JSON, then descends into "data" and its "value".
 */
package com.cyrarex.mobile.jfbtaskcenter.connectorhelper;

import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.jfbtaskcenter.data.TbAppHelperResultDO;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

public class TaskCenterJFBParser implements EtaoMtopDataParser {

	/** API */
	private static final String API = "mtop.swcenter.etaoQueryMyJfbInfo";
	/** API_KEY */
	public static final String API_KEY = "api";
	/** VERSION */
	private static final String VERSION = "1.0";
	/** VERSION_KEY */
	public static final String VERSION_KEY = "v";

	public Object syncPaser(byte[] all) {
		TbAppHelperResultDO apphelperRet = new TbAppHelperResultDO();
		// Any exception is caught, so the caller always gets a result object; fields not yet
		// reached keep their defaults of false and 0.
		try {
			JSONObject jsObj = MTopUtil.fillStatus(apphelperRet, all);
			if (jsObj != null) {
				JSONObject valueJson = jsObj.optJSONObject("data");
				if (valueJson != null) {
					boolean failure = valueJson.optBoolean("failure");
					apphelperRet.setFailure(failure);
					JSONObject valueObj = valueJson.optJSONObject("value");
					if (valueObj != null) {
						int remainTaskNum = valueObj.optInt("remainTaskNum");
						int todayJFB = valueObj.optInt("todayJFB");
						apphelperRet.setRemainTaskNum(remainTaskNum);
						apphelperRet.setTodayJFB(todayJFB);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return apphelperRet;
	}

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		TbAppHelperResultDO apphelperRet = new TbAppHelperResultDO();
		boolean failure = dataJsonObject.optBoolean("failure");
		apphelperRet.setFailure(failure);
		// If "value" is missing, both counts stay 0, and optInt also gives 0 for a key that is
		// absent or not convertible to a number.
		JSONObject valueObj = dataJsonObject.optJSONObject("value");
		if (valueObj != null) {
			int remainTaskNum = valueObj.optInt("remainTaskNum");
			int todayJFB = valueObj.optInt("todayJFB");
			apphelperRet.setRemainTaskNum(remainTaskNum);
			apphelperRet.setTodayJFB(todayJFB);
		}

		return apphelperRet;
	}
}
