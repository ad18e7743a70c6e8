/* Stand-in for the order container SDK's RequestConfig (outside SDK, a rendering engine): the API, version and parameters of the request of a page. */
package com.taobao.android.order.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    private final Context context;
    private String api;
    private String version = "1.0";
    private String unitStrategy;
    private boolean postMethod;
    private Map<String, String> params = new HashMap<>();
    private String traceId;
    private Object trackAbility;

    public RequestConfig(Context context) {
        this.context = context;
    }

    public RequestConfig api(String api) {
        this.api = api;
        return this;
    }

    public RequestConfig version(String version) {
        this.version = version;
        return this;
    }

    public RequestConfig unitStrategy(String unitStrategy) {
        this.unitStrategy = unitStrategy;
        return this;
    }

    public RequestConfig postMethod(boolean postMethod) {
        this.postMethod = postMethod;
        return this;
    }

    public RequestConfig params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestConfig traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public String getUnitStrategy() {
        return unitStrategy;
    }

    public boolean isPostMethod() {
        return postMethod;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAppName() {
        return params == null ? null : params.get("appName");
    }

    public Object getTrackAbility() {
        return trackAbility;
    }

    public void setTrackAbility(Object trackAbility) {
        this.trackAbility = trackAbility;
    }
}
