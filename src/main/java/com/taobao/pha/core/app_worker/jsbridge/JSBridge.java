package com.taobao.pha.core.app_worker.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;

/**
 * Hands the bridge calls of a page or of the app worker to the app's bridge API handler. Pages reach it as
 * the JavaScript interface "__pha_bridge_engine__" (see PHAAPIManager for the page side); the worker calls
 * call(JSBridgeContext) directly.
 */
public class JSBridge {
    private static final String TAG = "JSBridge";

    private Context mContext;
    private final JSBridgeContext.IJSBridgeTarget mTarget;

    public JSBridge(Context context, JSBridgeContext.IJSBridgeTarget target) {
        mContext = context;
        mTarget = target;
    }

    /** The context the APIs run against (the container's activity once it is known). */
    public void setContext(Context context) {
        mContext = context;
    }

    /** The options text of a call as JSON; an empty object when it is empty or no JSON object. */
    public static JSONObject parseParamsToOptions(String params) {
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        try {
            JSONObject options = JSON.parseObject(params);
            return options != null ? options : new JSONObject();
        } catch (Throwable e) {
            LogUtils.loge(TAG, "options are no JSON object: " + params);
            return new JSONObject();
        }
    }

    /** Runs one call; its result reaches bridgeContext.callback. */
    public void call(JSBridgeContext bridgeContext) {
        IBridgeAPIHandler handler = PHASDK.adapter() != null ? PHASDK.adapter().getJSAPIHandler() : null;
        if (handler == null) {
            if (bridgeContext.callback != null) {
                bridgeContext.callback.onFail("no bridge handler");
            }
            return;
        }
        handler.executeHandler(mContext, bridgeContext.target, bridgeContext.moduleName, bridgeContext.methodName,
                bridgeContext.options != null ? bridgeContext.options : new JSONObject(), bridgeContext.callback);
    }

    /**
     * A page's call: module and method name the API, options are its JSON text, token names the page's
     * pending promise, which is settled through __pha_bridge_callback__(token, success, result).
     */
    @JavascriptInterface
    public void postMessage(String module, String method, String options, final String token) {
        JSBridgeContext bridgeContext = new JSBridgeContext();
        bridgeContext.token = token;
        bridgeContext.moduleName = module;
        bridgeContext.methodName = method;
        bridgeContext.options = parseParamsToOptions(options);
        bridgeContext.target = mTarget;
        bridgeContext.callback = new IBridgeAPIHandler.IDataCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject data) {
                reply(token, true, data != null ? data.toJSONString() : "{}");
            }

            @Override
            public void onFail(String error) {
                reply(token, false, JSON.toJSONString(error));
            }
        };
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            bridgeContext.callback.onFail("no impl");
            return;
        }
        call(bridgeContext);
    }

    private void reply(String token, boolean success, String result) {
        if (mTarget == null) {
            return;
        }
        final String script = "window.__pha_bridge_callback__&&window.__pha_bridge_callback__("
                + JSON.toJSONString(token) + "," + success + "," + result + ");";
        mTarget.post(new Runnable() {
            @Override
            public void run() {
                mTarget.evaluateJavaScript(script);
            }
        });
    }
}
