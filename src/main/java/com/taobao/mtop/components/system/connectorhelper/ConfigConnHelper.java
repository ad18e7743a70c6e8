package com.taobao.mtop.components.system.connectorhelper;

import android.taobao.connector.ConnectorHelper;
import android.util.Log;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.domain.Config;
import com.taobao.mtop.components.system.util.ConfigReader;
import com.taobao.mtop.components.system.util.TaoHelper;

import org.json.JSONObject;

/**
 * Fetches the system config keys it is given (the SMS channels, the pay flow ...) and lays the answer over
 * the config stored now. The answer's "data" object holds the values under the keys that ConfigReader
 * stores them with (payflow, cm, uc, ct, goodpid, shoppid, lbs_interval, ...); a value not in the answer,
 * or an answer that does not parse, keeps the stored one.
 */
public class ConfigConnHelper implements ConnectorHelper {
	private TBSessionData sessionData = null;
	private String[] keys;

	public ConfigConnHelper(TBSessionData paramTBSessionData, String[] keys) {
		this.sessionData = paramTBSessionData;
		this.keys = keys;
	}

	public String getApiUrl() {
		StringBuilder joined = new StringBuilder();
		for (String key : keys) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(key);
		}
		return "https://api.m.taobao.com/rest/api2.do?api=com.taobao.client.getConfig&v=*&data={%22keys%22:%22"
				+ joined + "%22}&" + TaoHelper.getHardnessInfo(this.sessionData);
	}

	public Object syncPaser(byte[] paramArrayOfByte) {
		Config config = ConfigReader.readConfig(this.sessionData.getContext());
		try {
			String json = new String(paramArrayOfByte, "UTF-8");
			Log.v("ConfigConnHelper", "[Data] " + json);
			JSONObject data = new JSONObject(json).getJSONObject("data");
			config.pay_flow = data.optInt("payflow", config.pay_flow);
			config.URL_MOBILE = data.optString("cm", config.URL_MOBILE);
			config.URL_UNICOM = data.optString("uc", config.URL_UNICOM);
			config.URL_TELCOM = data.optString("ct", config.URL_TELCOM);
			config.GOODSPID = data.optString("goodpid", config.GOODSPID);
			config.SHOPSPID = data.optString("shoppid", config.SHOPSPID);
			config.LBS_INTERVAL = data.optString("lbs_interval", config.LBS_INTERVAL);
			config.TBS_INTERVAL = data.optString("tbs_interval", config.TBS_INTERVAL);
			config.TBS_SWITCHER = data.optString("tbs_switcher", config.TBS_SWITCHER);
			config.LBS_SWITCHER = data.optString("lbs_switcher", config.LBS_SWITCHER);
			config.TBS_UPSIZE = data.optString("tbs_upsize", config.TBS_UPSIZE);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return config;
	}
}
