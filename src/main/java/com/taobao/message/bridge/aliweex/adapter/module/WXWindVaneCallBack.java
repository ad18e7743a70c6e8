/*
 * Turns WindVane JS API results into calls on a Weex JS callback. Success and failure both pass
 * the result string to the same callback, parsed as JSON first when the caller asks for it at
 * construction, and debuggable builds log each result.
 */
package com.taobao.message.bridge.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.WXEnvironment;
import com.taobao.message.bridge.weex.bridge.JSCallback;
import com.taobao.message.kit.util.MessageLog;

public class WXWindVaneCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {

    private JSCallback callback;
    /**
     * The only constructor overwrites this initializer, so the value always comes from the caller.
     */
    private boolean transObject = true;


    public WXWindVaneCallBack(JSCallback callback, boolean transObject) {
        this.callback = callback;
        this.transObject = transObject;
    }

    @Override
    public void succeed(String s) {
        if (transObject) {
            Object result;
            try {
                // A JSON object string yields a JSONObject and a JSON array string yields a
                // JSONArray.
                result = JSONObject.parse(s);
            } catch (Exception e) {
                // results that are not valid JSON are passed on as the raw string
                result = s;
            }
            callback.invoke(result);
        } else {
            callback.invoke(s);
        }
        // Only debuggable builds log this.
        if (WXEnvironment.isApkDebugable()) {
            MessageLog.d("WXWindVaneModule", "call succeed s:" + s);
        }
    }

    @Override
    public void fail(String s) {
        if (transObject) {
            Object result;
            try {
                result = JSONObject.parse(s);
            } catch (Exception e) {
                // results that are not valid JSON are passed on as the raw string
                result = s;
            }
            // Failures reach the same callback as successes, so only the payload distinguishes
            // them.
            callback.invoke(result);
        } else {
            callback.invoke(s);
        }
        if (WXEnvironment.isApkDebugable()) {
            MessageLog.d("WXWindVaneModule", "call fail s:" + s);
        }

    }

}
