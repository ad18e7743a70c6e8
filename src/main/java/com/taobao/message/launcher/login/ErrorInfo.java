package com.taobao.message.launcher.login;

/**
 * Why a login failed: an error code and its message.
 */
public class ErrorInfo {

    public String errorCode;
    public String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
    }
}
