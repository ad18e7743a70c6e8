/*
 * Supplies the endpoint for fetching URL configuration and parses the JSON reply into the
 * TaoUrlConfig cache, using the given session data both for the request's device info and for
 * resource lookups.
 */
package com.taobao.mtop.components.system.connectorhelper;

import android.taobao.connector.ConnectorHelper;
import android.util.Log;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.util.TaoHelper;
import com.taobao.mtop.components.system.util.TaoUrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlConfigConnectorHelper implements ConnectorHelper {
	private TBSessionData sessionData = null;

	public UrlConfigConnectorHelper(TBSessionData paramTBSessionData) {
		this.sessionData = paramTBSessionData;
	}

	public Object asyncPaser(byte[] paramArrayOfByte) {
		return null;
	}

	public String getApiUrl() {
		// The output of TaoHelper.getHardnessInfo is appended after the final '&' of the fixed
		// query.
		return "https://api.m.taobao.com/rest/api2.do?api=com.taobao.client.getTms&type=tms&v=*&data={%22route%22:%22rgn.mobile.android-urlconfig%22}&"
				+ TaoHelper.getHardnessInfo(this.sessionData);
	}

	public Object syncPaser(byte[] paramArrayOfByte) {
		try {
			String json = new String(paramArrayOfByte, "UTF-8");
			Log.v("UrlConfigConnectorHelper", "[Data] " + json);
			JSONObject localJSONObject = new JSONObject(json);

			JSONArray localJSONArray1 = localJSONObject
					.getJSONArray("server_url");

			// Clearing happens only after server_url is found, so a reply without it leaves the
			// old cache intact.
			TaoUrlConfig.clearMap();

			int i = TaoUrlConfig.urlServerRId.length;
			// Element j of server_url is stored under urlServerRId[j], so the reply's order must
			// match that array; a shorter array throws JSONException, which is caught, leaving the
			// cache partly filled.
			for (int j = 0; j < i; j++)
				TaoUrlConfig.addUrl(this.sessionData,
						TaoUrlConfig.urlServerRId[j], localJSONArray1
								.getString(j));

			JSONArray localJSONArray3 = localJSONObject
					.getJSONArray("mark_url");

			int markCount = TaoUrlConfig.urlMarkRId.length;
			for (int j = 0; j < markCount; j++)
				TaoUrlConfig.addUrl(this.sessionData,
						TaoUrlConfig.urlMarkRId[j], localJSONArray3
								.getString(j));

		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Results live only in the cache; callers always get null.
		return null;
	}
}
