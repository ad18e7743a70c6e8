/*
 * Turns the data object of a recommended-apps response into a list of TaskCenterListAPPDO beans,
 * one per element of its "results" array, each mapped by JsonToBeanHelper.
 */
package com.cyrarex.mobile.jfbtaskcenter.connectorhelper;

import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.JsonToBeanHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskCenterAppListParser implements EtaoMtopDataParser {

	/** API */
	private static final String API = "mtop.swcenter.getRecommendAdverts";
	/** API_KEY */
	public static final String API_KEY = "api";
	/** VERSION */
	private static final String VERSION = "1.0";
	/** VERSION_KEY */
	public static final String VERSION_KEY = "v";

	@Override
	public Object parseData(JSONObject dataJsonObject) {

		List<TaskCenterListAPPDO> list = new ArrayList<TaskCenterListAPPDO>();
		boolean failure = dataJsonObject.optBoolean("failure");

		JSONArray results = dataJsonObject.optJSONArray("results");
		// A missing "results" array gives null rather than an empty list, so a caller can tell an
		// absent array from an empty one.
		if (results != null) {

			for (int i = 0; i < results.length(); i++) {

				TaskCenterListAPPDO appDo = new TaskCenterListAPPDO();

				// Each element is converted on its own, so an element that throws or maps to null
				// is skipped and the rest are kept; a three-element array with a bad second entry
				// gives a two-item list.
				try {
					appDo = JsonToBeanHelper
							.fromJson(results.getJSONObject(i),
							        TaskCenterListAPPDO.class, null);

					if (appDo != null) {
						list.add(appDo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			list = null;
		}

		return list;
	}
}
