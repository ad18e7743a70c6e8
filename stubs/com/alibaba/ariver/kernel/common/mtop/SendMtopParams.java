/* Stand-in for the mini-program kernel's gateway call (outside SDK): the API, its version and data (as fields or as one
 * JSON object), the request headers, and how to send it (login, encoding, method, answer type, time-out, open-API key,
 * session option, security token flag, user agent); extra parameters ride along without being sent. */
package com.alibaba.ariver.kernel.common.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SendMtopParams {
    public String api;
    public String v;
    public boolean needLogin;
    public boolean ecode;
    public String method;
    public String dataType;
    public long timer;
    public String ttid;
    public String openAppKey;
    public String sessionOption;
    public int wuaFlag;
    public String userAgent;
    public JSONObject dataString;

    private final Map<String, String> mDataMap = new HashMap<>();
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mExtParams = new HashMap<>();

    public SendMtopParams(String api, String v) {
        this.api = api;
        this.v = v;
    }

    public void addData(String key, String value) {
        mDataMap.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return mDataMap;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addExtParams(String key, String value) {
        mExtParams.put(key, value);
    }

    public String getExtParams(String key) {
        return mExtParams.get(key);
    }
}
