package com.alibaba.security.rp.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Base of the verification bridge calls: execute keeps the page's callback, its web view and
 * context for the call, then runs rpApiImpl with the call's parameters (JSON text).
 */
public abstract class RPJSApi {

    protected Context mContext;
    protected IWVWebView mWVWebview;
    protected WVCallBackContext mWVCallBack;

    public boolean execute(String params, WVCallBackContext callBack) {
        mWVCallBack = callBack;
        mWVWebview = callBack.getWebview();
        mContext = mWVWebview != null ? mWVWebview.getContext() : null;
        return rpApiImpl(params);
    }

    /**
     * Runs the call; the answer goes to mWVCallBack. Returns whether the call is still going on.
     */
    protected abstract boolean rpApiImpl(String params);
}
