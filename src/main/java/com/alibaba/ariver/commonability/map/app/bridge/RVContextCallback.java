/*
 * Adapts the callback API onto a BridgeCallback by turning each result into a JSON or
 * BridgeResponse reply. Each overridden method returns true whenever a BridgeCallback is present,
 * since the bridge call gives no result to check. sendToWeb is not overridden, so it always logs
 * and returns false.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class RVContextCallback extends H5JsCallback<BridgeCallback> {

    public RVContextCallback() {
    }

    public RVContextCallback(BridgeCallback callback) {
        super(callback);
    }

    @Override
    public boolean sendBridgeResult(JSONObject json) {
        if (mProxy != null) {
            mProxy.sendJSONResponse(json);
            return true;
        } else {
            return super.sendBridgeResult(json);
        }
    }

    @Override
    public boolean sendSuccess() {
        if (mProxy != null) {
            // Success carries no payload and uses the shared BridgeResponse.SUCCESS constant.
            mProxy.sendBridgeResponse(BridgeResponse.SUCCESS);
            return true;
        } else {
            return super.sendSuccess();
        }
    }

    @Override
    public boolean sendError(int i, String err) {
        if (mProxy != null) {
            // The code and message are packed into one error response, so sendError(2, "x")
            // replies with code 2 and message "x".
            mProxy.sendBridgeResponse(BridgeResponse.newError(i, err));
            return true;
        } else {
            return super.sendError(i, err);
        }
    }

    @Override
    public boolean sendBridgeResponse(BridgeResponse bridgeResponse) {
        if (mProxy != null) {
            mProxy.sendBridgeResponse(bridgeResponse);
            return true;
        } else {
            return super.sendBridgeResponse(bridgeResponse);
        }
    }
}
