/* Stand-in for the mini-app kit's request parameters (outside SDK): one gateway call, its api name, version, flags
 * and the data a subclass gives in toMap. */
package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract class RequestParams {

    public String api;
    public String version;
    public boolean needLogin;
    public boolean needEncode;
    /** Data keys a cached answer may differ in and still be reused. */
    public List<String> ignoreParams;

    private String appId;
    private Bundle startParams;

    public RequestParams() {
    }

    public RequestParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    /** The call's data fields. */
    public abstract Map<String, Object> toMap();
}
