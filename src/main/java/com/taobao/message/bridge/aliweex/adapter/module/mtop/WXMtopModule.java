/*
 * Turns a script page's JSON request into an MtopRequest and sends it asynchronously. A listener
 * on the main looper builds the answer envelope from the MtopResponse. send only parses the text
 * and hands one callback for both outcomes to request, which picks the callback by isApiSuccess.
 */
package com.taobao.message.bridge.aliweex.adapter.module.mtop;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sends a script page's gateway request ({"api", "v", "data"}) and hands back the answer envelope
 * {"api", "v", "ret": ["CODE::message"], "data": {...}} on the main thread.
 */
public class WXMtopModule extends WXModuleMsg {

    /** One callback gets the envelope, success or failure. */
    @JSMethod
    public void send(String params, JSCallback callback) {
        request(JSON.parseObject(params), callback, callback);
    }

    /** success gets the envelope of a successful call, failure that of any other. */
    @JSMethod
    public void request(JSONObject params, final JSCallback success, final JSCallback failure) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.getString("api"));
        // A missing "v" key gives version "1.0".
        request.setVersion(params.containsKey("v") ? params.getString("v") : "1.0");
        Object body = params.get("data");
        // A null body sends "{}", text is sent as given, and any other value is written out as
        // JSON text.
        request.setData(body == null ? "{}" : body instanceof String ? (String) body : JSON.toJSONString(body));
        // getBooleanValue gives false when "ecode" is absent.
        request.setNeedEcode(params.getBooleanValue("ecode"));
        new MtopBuilder(request, null)
                .handler(new Handler(Looper.getMainLooper()))
                .addListener((MtopCallback.MtopFinishListener) (event, context) -> {
                    MtopResponse response = event.getMtopResponse();
                    JSONObject result = new JSONObject();
                    result.put("api", response.getApi());
                    result.put("v", response.getV());
                    JSONArray ret = new JSONArray();
                    // Code and message are joined by "::", so code SUCCESS with message ok gives
                    // "SUCCESS::ok".
                    ret.add(response.getRetCode() + "::" + response.getRetMsg());
                    result.put("ret", ret);
                    byte[] data = response.getData();
                    // Missing or empty response bytes give an empty object, so "data" is never
                    // null.
                    result.put("data", data == null || data.length == 0 ? new JSONObject()
                            : JSON.parseObject(new String(data, StandardCharsets.UTF_8)));
                    (response.isApiSuccess() ? success : failure).invoke(result);
                })
                .asyncRequest();
    }
}
