/*
 * Wraps a bridge callback so that each response is first handed to the wrapped callback and then
 * reported as a monitor event tagged with the event id. The app id, JS API name, serialized
 * request and serialized response are added to the event only when present, and all of this
 * context is fixed at construction.
 */
package com.alibaba.ariver.commonability.core.workflow;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * Forwards every response to the wrapped callback and reports it as a monitor event.
 */
public class CallbackProxy implements BridgeCallback {

    private BridgeCallback mCallback;

    private JSONObject mParam;

    private String mJsAPI;
    private String mAppId;
    private String mEventId;

    public CallbackProxy(BridgeCallback callback, JSONObject request, String jsApi, String appId,
                         String eventId) {
        mCallback = callback;
        mParam = request;
        mJsAPI = jsApi;
        mAppId = appId;
        mEventId = eventId;
    }

    @Override
    public void sendJSONResponse(JSONObject response, boolean finish) {
        mCallback.sendJSONResponse(response, finish);
        // Forwarding comes before reporting, so the caller already has the response even if
        // building or sending the event throws.
        analyse(response);
    }

    @Override
    public void sendJSONResponse(JSONObject response) {
        mCallback.sendJSONResponse(response);
        analyse(response);
    }

    @Override
    public void sendBridgeResponse(BridgeResponse response) {
        mCallback.sendBridgeResponse(response);
        analyse(response.get());
    }

    /**
     * Each optional field is skipped when empty or null, e.g. a null request yields an event with
     * no request_param entry.
     */
    private void analyse(JSONObject response) {
        Monitor.Event event = Monitor.event(mEventId);
        if (!TextUtils.isEmpty(mAppId)) {
            event.bindApp(mAppId);
        }
        if (!TextUtils.isEmpty(mJsAPI)) {
            event.append("js_api", mJsAPI);
        }
        if (mParam != null) {
            event.append("request_param", mParam.toJSONString());
        }
        if (response != null) {
            event.append("response_param", response.toJSONString());
        }
        event.send();
    }
}
