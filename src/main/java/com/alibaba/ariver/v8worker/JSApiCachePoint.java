package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/**
 * Answers a JS API from a cache kept on the native side (getSystemInfo, say), so the worker need
 * not ask the bridge; null when the API is not cached.
 */
public interface JSApiCachePoint extends Extension {
    JSONObject getJsapiCacheData(String appId, String apiName, App app);
}
