/* Stand-in for the mini-app media kit's call context (outside SDK): one bridge call's answer channel for the
   image, video and audio bridges, which run under either mini-app engine. Given an ariver BridgeCallback the
   answer goes back as JSON ({"success": true, ...values} or {"error": code, "errorMessage": text, ...values});
   given a windmill JSInvokeContext it is handed to that context. */
package com.desgemini.mini_media_common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

public class JSContextAdapter {

    private BridgeCallback mCallback;
    private Activity mActivity;
    private Context mAppContext;
    private JSInvokeContext mInvokeContext;

    public JSContextAdapter(BridgeCallback callback, Activity activity) {
        this(callback, activity, null);
    }

    public JSContextAdapter(BridgeCallback callback, Activity activity, Context appContext) {
        mCallback = callback;
        mActivity = activity;
        mAppContext = appContext;
    }

    public JSContextAdapter(JSInvokeContext invokeContext) {
        mInvokeContext = invokeContext;
    }

    /** True when the call came from the ariver engine. */
    public boolean isAriverMode() {
        return mInvokeContext == null;
    }

    public Context getContext() {
        if (mInvokeContext != null) {
            return mInvokeContext.getContext();
        }
        return mActivity != null ? mActivity : mAppContext;
    }

    public void success() {
        success(null);
    }

    public void success(Object result) {
        if (mInvokeContext != null) {
            mInvokeContext.success(result);
            return;
        }
        if (mCallback != null) {
            JSONObject json = toJson(result);
            json.put("success", true);
            mCallback.sendJSONResponse(json);
        }
    }

    public void failed() {
        failed(Status.FAILED, null);
    }

    public void failed(Object result) {
        failed(Status.FAILED, result);
    }

    public void failed(Status status, Object result) {
        if (mInvokeContext != null) {
            Map<String, Object> map = new HashMap<>();
            if (result instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            } else if (result != null) {
                map.put("errorMessage", String.valueOf(result));
            }
            map.put("status", status.statusText());
            mInvokeContext.failed(map);
            return;
        }
        if (mCallback != null) {
            JSONObject json = toJson(result);
            json.put("success", false);
            json.put("error", status.ordinal());
            if (!json.containsKey("errorMessage")) {
                json.put("errorMessage", result instanceof CharSequence ? result.toString() : status.statusText());
            }
            mCallback.sendJSONResponse(json);
        }
    }

    private static JSONObject toJson(Object result) {
        JSONObject json = new JSONObject();
        if (result instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return json;
    }
}
