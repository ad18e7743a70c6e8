/*
 * Sends one gateway request for a page and reports the outcome through callbacks. The params give
 * the api, the version and the data. A successful answer's full content goes to the success
 * callback, and every failure, before or after sending, is shaped by fail into a ret list for the
 * failure callback.
 */
package com.taobao.android.weex_ability.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.sns.web.jsbridge.EtaoCommonRequest;
import com.taobao.sns.web.jsbridge.EtaoCommonResponse;

import telnenor.com.unwbase.net.RxMtopResponse;

/**
 * One gateway request of a page: the page's {"api","v","data"} is sent as it is; the whole answer
 * (ret and data) goes to the success callback, a failed one ({"ret":["CODE::message"]}) to the
 * failure callback (version 1: the one callback).
 */
public class MUSMtopRequest {

    private final MUSMtopModule.MTOP_VERSION version;

    public MUSMtopRequest(MUSMtopModule.MTOP_VERSION version) {
        this.version = version;
    }

    public void request(MUSInstance instance, JSONObject params, final MUSCallback success, final MUSCallback errorCallback) {
        if (params == null) {
            fail(errorCallback, "FAIL_SYS_PARAM_MISSING", "no request");
            return;
        }
        // Data may come as JSON text, which is parsed, or as an object; any other type, or no
        // data, sends null.
        Object data = params.get("data");
        JSONObject dataObject;
        try {
            dataObject = data instanceof String ? JSON.parseObject((String) data)
                    : data instanceof JSONObject ? (JSONObject) data : null;
        } catch (JSONException e) {
            // Text that is not valid JSON fails here, and no request is sent.
            fail(errorCallback, "FAIL_SYS_PARAM_MISSING", "bad data");
            return;
        }
        String v = params.getString("v");
        new EtaoCommonRequest(params.getString("api"), v == null ? "1.0" : v, dataObject,
                new EtaoCommonRequest.CallbackListener() {
                    @Override
                    public void complete(RxMtopResponse<EtaoCommonResponse> response) {
                        // A null response, a failed request and a missing result all take the
                        // failure path, with whatever code and message the response holds.
                        if (response != null && response.isReqSuccess && response.result != null) {
                            if (success != null) {
                                success.invoke(response.result.all);
                            }
                        } else {
                            fail(errorCallback, response == null ? null : response.retCode,
                                    response == null ? null : response.retMsg);
                        }
                    }
                }).sendRequest();
    }

    public void send(MUSInstance instance, String request, MUSCallback callback, MUSCallback errorCallback) {
        // With no separate failure callback, failures go to the success callback too, so version 1
        // pages get both outcomes on one callback.
        request(instance, JSON.parseObject(request), callback, errorCallback == null ? callback : errorCallback);
    }

    private static void fail(MUSCallback callback, String code, String message) {
        if (callback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        JSONArray ret = new JSONArray();
        // For example, a null code with the message timeout gives
        // ["FAIL_SYS_NETWORK_ERROR::timeout"]; a null message leaves nothing after the two colons.
        ret.add((code == null ? "FAIL_SYS_NETWORK_ERROR" : code) + "::" + (message == null ? "" : message));
        answer.put("ret", ret);
        callback.invoke(answer);
    }
}
