package android.taobao.windvane.connect.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A config or gateway request of the web container: its top-level parameters (api, v ...) and its
 * data parameters, which an IApiAdapter turns into a URL.
 */
public class ApiRequest {

	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, String> dataParams = new HashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String getParam(String key) {
		return params.get(key);
	}

	public void addDataParam(String key, String value) {
		dataParams.put(key, value);
	}

	public String getDataParam(String key) {
		return dataParams.get(key);
	}

	public Map<String, String> getDataParams() {
		return dataParams;
	}
}
