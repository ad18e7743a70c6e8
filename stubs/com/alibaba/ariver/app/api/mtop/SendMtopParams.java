/* Stand-in for the mini-program container's SendMtopParams (outside SDK): one gateway call a mini app asks for,
 * its api, version, parameters and whether it needs the user's session. */
package com.alibaba.ariver.app.api.mtop;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SendMtopParams {
    public String appId;
    public Bundle startParams;
    public String api;
    public String v;
    public boolean needLogin;
    /** Whether the call goes out with the user's authorization of the app, and whether the app may skip it. */
    public boolean needAuth;
    public boolean ignoreAuth;
    private final Map<String, String> dataMap = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> extraData = new HashMap<>();

    public SendMtopParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    /** Adds the headers (the app's gateway headers, say) to those the call is sent with. */
    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Extra data of the call for the container itself (not sent). */
    public void addExtraDara(String key, String value) {
        extraData.put(key, value);
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }
}
