/* Stand-in for the container view's answer to the page (outside SDK): hands the result to the web page's bridge callback or to the weex script callback. */
package com.taobao.vessel.base;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

public class ResultCallback {
    private WVCallBackContext mWVCallBackContext;
    private JSCallback mJSCallback;

    public ResultCallback(WVCallBackContext callBackContext) {
        mWVCallBackContext = callBackContext;
    }

    public ResultCallback(JSCallback jsCallback) {
        mJSCallback = jsCallback;
    }

    public void invoke(JSONObject result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(result != null ? result.toJSONString() : "{}");
        } else if (mJSCallback != null) {
            mJSCallback.invoke(result);
        }
    }
}
