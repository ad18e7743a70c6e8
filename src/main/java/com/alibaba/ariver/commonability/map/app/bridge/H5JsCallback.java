/*
 * Base for returning map bridge results, holding a target of type T in mProxy that subclasses
 * forward to. Each send method here only logs a warning and returns false. A subclass overrides
 * just the channels its target can serve, and every other channel reports failure.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public abstract class H5JsCallback<T> {

    private static final String TAG = "H5JsCallback";

    /**
     * Set by the one-argument constructor or setProxy; subclasses check it for null before
     * forwarding.
     */
    public T mProxy;

    public H5JsCallback() {

    }

    public H5JsCallback(T proxy) {
        mProxy = proxy;
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public H5JsCallback setProxy(T proxy) {
        mProxy = proxy;
        return this;
    }

    public boolean sendToWeb(String msg, JSONObject json) {
        RVLogger.w(TAG, "sendToWeb do nothing");
        return false;
    }

    public boolean sendBridgeResult(JSONObject json) {
        RVLogger.w(TAG, "sendBridgeResult do nothing");
        return false;
    }

    public boolean sendSuccess() {
        RVLogger.w(TAG, "sendSuccess do nothing");
        return false;
    }

    public boolean sendError(int i, String err) {
        RVLogger.w(TAG, "sendError do nothing");
        return false;
    }

    public boolean sendBridgeResponse(BridgeResponse bridgeResponse) {
        RVLogger.w(TAG, "sendBridgeResponse do nothing");
        return false;
    }
}
