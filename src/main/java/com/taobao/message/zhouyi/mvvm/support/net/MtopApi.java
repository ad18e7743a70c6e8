/*
 * Describes one Mtop API as a map. Callers put configuration keys into it, then initialize moves
 * those keys out into typed fields and leaves only the other entries in the map. cloneApi copies
 * the fields and the entries into a new instance.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Mtop接口
 */
public class MtopApi extends HashMap {

	public String API_NAME = "";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public boolean MOCK_DATA = false;
	public String RESPONSE_DATA_KEY = "";
	public Class responseClass = MtopResponseData.class;

	public void initialize(){
		// If the key is absent, API_NAME becomes null instead of the empty default; the same holds
		// for RESPONSE_DATA_KEY below.
		API_NAME = (String) remove("API_NAME");

		String version = (String) remove("VERSION");
		// An empty or missing version keeps the default, so a map without VERSION still yields
		// 1.0.
		if (!TextUtils.isEmpty(version)) {
			VERSION = version;
		}

		// Values are cast to Boolean; a missing key leaves the field at its default of false.
		Boolean needEcode = (Boolean)remove("NEED_ECODE");
		if (needEcode != null) {
			NEED_ECODE = needEcode;
		}

		Boolean needSession = (Boolean)remove("NEED_SESSION");
		if (needSession != null) {
			NEED_SESSION = needSession;
		}

		Boolean mockData = (Boolean)remove("MOCK_DATA");
		if (mockData != null) {
			MOCK_DATA = mockData;
		}

		RESPONSE_DATA_KEY = (String) remove("RESPONSE_DATA_KEY");

	}

	public MtopApi cloneApi() {
		// Fields are copied directly instead of through initialize, because once initialize has
		// run the configuration keys are no longer in the map.
		MtopApi newApi = new MtopApi();
		newApi.API_NAME = API_NAME;
		newApi.VERSION = VERSION;
		newApi.NEED_ECODE = NEED_ECODE;
		newApi.NEED_SESSION = NEED_SESSION;
		newApi.RESPONSE_DATA_KEY = RESPONSE_DATA_KEY;
		newApi.MOCK_DATA = MOCK_DATA;
		newApi.responseClass = responseClass;

		// responseClass is copied along with the other fields. putAll copies
		// entries, not the values they refer to.
		newApi.putAll(this);
		return newApi;
	}
}
