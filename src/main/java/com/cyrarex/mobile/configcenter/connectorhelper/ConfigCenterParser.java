/*
 * Turns the data object of a config center response into a ConfigCenterResult. The result holds
 * the bucket number plus one ConfigDO per templetList entry, with key, content and lastModified
 * copied into name, content and date string.
 */
package com.cyrarex.mobile.configcenter.connectorhelper;

import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.data.result.ConfigCenterResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenterParser implements EtaoMtopDataParser {

	@Override
	public Object parseData(JSONObject dataObj) {
		ConfigCenterResult result = new ConfigCenterResult();
		try {
			// A missing bucket becomes 0.
			result.setBucket(dataObj.optInt("bucket", 0));

			// Without a templetList array the whole parse returns null, even when a bucket was
			// present.
			JSONArray jsArray = dataObj.optJSONArray("templetList");
			if (jsArray != null) {
				List<ConfigDO> list = new ArrayList<ConfigDO>();
				for (int i = 0; i < jsArray.length(); i++) {
					// getJSONObject throws when an entry is not an object, and the catch then
					// returns null for the whole result. optString gives an empty string for a
					// missing field instead of failing.
					JSONObject item = jsArray.getJSONObject(i);
					ConfigDO config = new ConfigDO();
					config.setConfigName(item.optString("key"));
					config.setContent(item.optString("content"));
					config.setDateStr(item.optString("lastModified"));
					list.add(config);
				}
				result.setTempletList(list);
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}
}
