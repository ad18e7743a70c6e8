package com.alibaba.ariver.v8worker;

import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Takes the JS API calls a worker's scripts make and hands them to the app's native bridge; the
 * answer goes back to the worker's callback. onApiCall and onApiCallback mark each call's start and
 * answer for subclasses that watch them.
 */
public class JsApiHandler {
    private static final String TAG = "AriverEngine:JsApiHandler";

    protected App mApp;
    protected final V8Worker mWorker;

    public JsApiHandler(App app, V8Worker worker) {
        mApp = app;
        mWorker = worker;
    }

    public void setApp(App app) {
        mApp = app;
    }

    /**
     * A call through the synchronous bridge url (https://alipay.kylinBridge?data=<message>): the
     * message names the API as "func" and its parameters as "param", as the JS bridge sends them.
     */
    public void handleSyncJsapiRequest(String url) {
        String data = Uri.parse(url).getQueryParameter("data");
        handleAsyncJsapiRequest(data == null ? null : JSON.parseObject(data));
    }

    /** An asynchronous call message from the worker: the API as "func", its parameters as "param". */
    public void handleAsyncJsapiRequest(JSONObject message) {
        if (message == null || message.getString("func") == null) {
            RVLogger.w(TAG, "no api in " + message);
            return;
        }
        handleMsgFromJs(message.getString("func"), message.getJSONObject("param"), null, message.getString("viewId"), false);
    }

    public void handleMsgFromJs(String api, JSONObject param, final SendToWorkerCallback callback, String pageId, boolean fromServer) {
        RVEngine engine = mApp != null ? mApp.getEngineProxy() : null;
        if (engine == null || engine.getBridge() == null) {
            RVLogger.w(TAG, "no bridge for " + api);
            if (callback != null) {
                JSONObject error = new JSONObject();
                error.put("error", 1);
                error.put("errorMessage", "no app bound to the worker");
                callback.onCallBack(error);
            }
            return;
        }
        final NativeCallContext context = new NativeCallContext.Builder()
                .node(mApp.getActivePage() != null ? mApp.getActivePage() : mApp)
                .name(api)
                .params(param != null ? param : new JSONObject())
                .id(NativeCallContext.generateUniqueId())
                .source(NativeCallContext.FROM_WORKER)
                .callMode(NativeCallContext.CALL_MODE_ASYNC)
                .build();
        final long startTs = System.currentTimeMillis();
        onApiCall(startTs, context);
        engine.getBridge().sendToNative(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keep) {
                onApiCallback(startTs, context, result, true);
                if (callback != null) {
                    callback.onCallBack(result);
                }
            }
        }, true);
    }

    public void onApiCall(long startTs, NativeCallContext context) {
        RVLogger.d(TAG, "call " + context.getName() + " " + context.getId());
    }

    public void onApiCallback(long startTs, NativeCallContext context, JSONObject result, boolean allowed) {
        RVLogger.d(TAG, "answer " + context.getName() + " " + context.getId() + " in " + (System.currentTimeMillis() - startTs) + " ms");
    }
}
