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
    private final Map<String, String> dataMap = new HashMap<>();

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
}
