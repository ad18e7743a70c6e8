package com.alibaba.ariver.permission.openauth.model.request;

import java.util.List;
import java.util.Map;

/**
 * What an app asks to skip the authorization dialog for: its id, the plugin (isv app) asking, the scopes, and extra info of the call.
 */
public class AuthSkipRequestModel {
    private String appId;
    private String isvAppId;
    private List<String> scopeNicks;
    private Map<String, Object> appExtInfo;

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

    public Map<String, Object> getAppExtInfo() {
        return appExtInfo;
    }

    public void setAppExtInfo(Map<String, Object> appExtInfo) {
        this.appExtInfo = appExtInfo;
    }
}
