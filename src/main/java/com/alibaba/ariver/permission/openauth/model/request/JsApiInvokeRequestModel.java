/*
 * Plain request bean with the app id, the isv app id and the scope nicknames. It has no extra-info
 * map, unlike the authorization request beans, and its setters store values as given without
 * checks.
 */
package com.alibaba.ariver.permission.openauth.model.request;

import java.util.List;

/**
 * An app's request for the js apis it may invoke.
 */
public class JsApiInvokeRequestModel {
    private String appId;
    private String isvAppId;
    private List<String> scopeNicks;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIsvAppId() {
        return isvAppId;
    }

    public void setIsvAppId(String isvAppId) {
        this.isvAppId = isvAppId;
    }

    public List<String> getScopeNicks() {
        return scopeNicks;
    }

    public void setScopeNicks(List<String> scopeNicks) {
        this.scopeNicks = scopeNicks;
    }
}
