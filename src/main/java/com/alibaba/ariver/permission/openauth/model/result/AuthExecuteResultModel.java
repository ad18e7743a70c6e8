/*
 * Result bean of a grant, set and read through plain accessors with no checks or copies. The flag
 * starts false, and the strings, list, maps and payload start null. Granted scopes go in a plain
 * list, while failed ones go in a map that pairs each scope with its error.
 */
package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;
import java.util.Map;

/**
 * The outcome of granting scopes: which succeeded, which failed with which code, and the access token info.
 */
public class AuthExecuteResultModel {
    private boolean success;
    /**
     * Overall error code and message, held apart from the per-scope errors below.
     */
    private String errorCode;
    private String errorMsg;
    private List<String> successScopes;
    /**
     * The stored map is returned itself, so a reader's changes show in this model.
     */
    private Map<String, String> errorScopes;
    private Map<String, String> extInfo;
    /**
     * Untyped payload: a reader must know and cast its type, and it stays null until set.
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

    public List<String> getSuccessScopes() {
        return successScopes;
    }

    public void setSuccessScopes(List<String> successScopes) {
        this.successScopes = successScopes;
    }

    public Map<String, String> getErrorScopes() {
        return errorScopes;
    }

    public void setErrorScopes(Map<String, String> errorScopes) {
        this.errorScopes = errorScopes;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
