/*
 * Result bean filled and read field by field through plain accessors with no checks or copies.
 * Both flags start false and every list, map and string starts null, so a reader must handle
 * fields that were never set.
 */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/**
 * What the authorization dialog shows: the app's name and logo, the texts of the scopes and the agreements.
 */
public class AuthContentResultModel {
    /**
     * False until set; a model that was never filled reads as a failure.
     */
    private boolean success;
    private String appName;
    private String appLogoLink;
    /**
     * Read through isIsvAgent, the bean-style name derived from this field; false until set.
     */
    private boolean isvAgent;
    /**
     * One string per text shown; the list is stored as given, so its order is the caller's.
     */
    private List<String> authText;
    /**
     * Agreements are held as AuthAgreementModel entries, each with its own name and link.
     */
    private List<AuthAgreementModel> agreements;
    /**
     * String pairs stored as the map given; the getter returns that same map.
     */
    private Map<String, String> extInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogoLink() {
        return appLogoLink;
    }

    public void setAppLogoLink(String appLogoLink) {
        this.appLogoLink = appLogoLink;
    }

    public boolean isIsvAgent() {
        return isvAgent;
    }

    public void setIsvAgent(boolean isvAgent) {
        this.isvAgent = isvAgent;
    }

    public List<String> getAuthText() {
        return authText;
    }

    public void setAuthText(List<String> authText) {
        this.authText = authText;
    }

    public List<AuthAgreementModel> getAgreements() {
        return agreements;
    }

    public void setAgreements(List<AuthAgreementModel> agreements) {
        this.agreements = agreements;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
