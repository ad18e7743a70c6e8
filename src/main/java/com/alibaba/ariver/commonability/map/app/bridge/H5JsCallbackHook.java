/*
 * Wraps another H5JsCallback: each send is forwarded to it, and its boolean result is returned
 * unchanged. After the first forwarded send, a one-shot action runs. When no wrapped callback is
 * set, the base class's logging no-op answers and the action is not run. This lets a caller learn
 * when a result has first been delivered without changing how it is delivered.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class H5JsCallbackHook extends H5JsCallback<H5JsCallback> {

    /**
     * Null when no action was given or when it has already run.
     */
    private Runnable mHookAction;

    public H5JsCallbackHook(H5JsCallback callback, Runnable hookAction) {
        super(callback);
        mHookAction = hookAction;
    }

    // Runs the hook once, after the first callback has been delivered.
    private void doHookAction() {
        if (mHookAction != null) {
            mHookAction.run();
            // Clearing the field is what makes the action one-shot, so later sends through any
            // channel skip it.
            mHookAction = null;
        }
    }

    @Override
    public boolean sendToWeb(String msg, JSONObject json) {
        if (mProxy != null) {
            boolean res = mProxy.sendToWeb(msg, json);
            // The action runs only after the wrapped send returns, so it never fires before
            // delivery; if the wrapped call throws, the action stays pending.
            doHookAction();
            return res;
        } else {
            return super.sendToWeb(msg, json);
        }
    }

    @Override
    public boolean sendBridgeResult(JSONObject json) {
        if (mProxy != null) {
            boolean res = mProxy.sendBridgeResult(json);
            doHookAction();
            return res;
        } else {
            return super.sendBridgeResult(json);
        }
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            boolean res = mProxy.sendSuccess();
            doHookAction();
            return res;
        } else {
            return super.sendSuccess();
        }
    }

    @Override
    public boolean sendError(int i, String err) {
        if (mProxy != null) {
            boolean res = mProxy.sendError(i, err);
            doHookAction();
            return res;
        } else {
            return super.sendError(i, err);
        }
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse bridgeResponse) {
        if (mProxy != null) {
            boolean res = mProxy.sendBridgeResponse(bridgeResponse);
            doHookAction();
            return res;
        } else {
            return super.sendBridgeResponse(bridgeResponse);
        }
    }
}
