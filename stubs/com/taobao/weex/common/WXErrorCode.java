/* Stand-in for the page engine's error codes (outside SDK, a rendering engine): the codes a page render
   failure reports, which the live frames compare to decide whether to fall back to the web page. */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR("-1000", "degrade to web page"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-1001", "instance create failed"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1003", "content length check failed"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1004", "bundle content type error"),
    WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5("-1005", "other cause, degrade to web page"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED_JS("-1006", "instance create failed in script"),
    WX_KEY_EXCEPTION_JS_DOWNLOAD("-2001", "script download error"),
    WX_KEY_EXCEPTION_JS_DOWNLOAD_FAILED("-2002", "script download failed");

    private final String mErrorCode;
    private final String mErrorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
