/*
 * Result bean of the skip check, set and read field by field with no checks or copies. It nests
 * the dialog content as an AuthContentResultModel and the grant outcome as an
 * AuthExecuteResultModel. One answer can therefore carry either what the dialog must show or what
 * a grant already produced. Both flags start false and all other fields start null.
 */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/**
 * Whether the authorization dialog can be skipped: the scopes already granted and still asked, the scope kinds, the valid token, and the dialog's content or the grant's result.
 */
public class AuthSkipResultModel {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    /**
     * False until set, so an answer that was never filled reads as not skippable.
     */
    private boolean canSkipAuth;
    /**
     * This list and the next both hold scope nicknames, in the same form the request beans use.
     */
    private List<String> alreadyAuthedScopeNicks;
    private List<String> requestScopeNicks;
    /**
     * String-to-string map stored by reference; the getter hands back the same map.
     */
    private Map<String, String> scopeTypeMap;
    /**
     * Null until set; a reader must handle a missing token.
     */
    private String validAccessToken;
    /**
     * Nested results are held by reference, so changes made through the getters' return values
     * show in this model.
     */
    private AuthContentResultModel authContentResult;
    private AuthExecuteResultModel authExecuteResult;
    /**
     * Untyped payload, as in AuthExecuteResultModel; null until set.
     */
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isCanSkipAuth() {
        return canSkipAuth;
    }

    public void setCanSkipAuth(boolean canSkipAuth) {
        this.canSkipAuth = canSkipAuth;
    }

    public List<String> getAlreadyAuthedScopeNicks() {
        return alreadyAuthedScopeNicks;
    }

    public void setAlreadyAuthedScopeNicks(List<String> alreadyAuthedScopeNicks) {
        this.alreadyAuthedScopeNicks = alreadyAuthedScopeNicks;
    }

    public List<String> getRequestScopeNicks() {
        return requestScopeNicks;
    }

    public void setRequestScopeNicks(List<String> requestScopeNicks) {
        this.requestScopeNicks = requestScopeNicks;
    }

    public Map<String, String> getScopeTypeMap() {
        return scopeTypeMap;
    }

    public void setScopeTypeMap(Map<String, String> scopeTypeMap) {
        this.scopeTypeMap = scopeTypeMap;
    }

    public String getValidAccessToken() {
        return validAccessToken;
    }

    public void setValidAccessToken(String validAccessToken) {
        this.validAccessToken = validAccessToken;
    }

    public AuthContentResultModel getAuthContentResult() {
        return authContentResult;
    }

    public void setAuthContentResult(AuthContentResultModel authContentResult) {
        this.authContentResult = authContentResult;
    }

    public AuthExecuteResultModel getAuthExecuteResult() {
        return authExecuteResult;
    }

    public void setAuthExecuteResult(AuthExecuteResultModel authExecuteResult) {
        this.authExecuteResult = authExecuteResult;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
