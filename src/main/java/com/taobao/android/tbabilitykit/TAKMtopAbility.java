/*
 * Runs an mtop request as an ability: api, version and data from the ability's params build the
 * request. The request runs synchronously on a new thread, while onExecuteWithData returns an
 * empty finished result at once. The outcome comes later through the callback: "success" with the
 * response body's "data" object, or "failure" with retCode and retMsg. An empty api fails at once
 * with an error result and sends nothing.
 */
package com.taobao.android.tbabilitykit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * mtop 请求能力: params 中的 api, version 和 data 组成请求, 在后台线程发出;
 * 成功以 "success" 回调响应的 data, 失败以 "failure" 回调 mtop 错误.
 */
public class TAKMtopAbility extends AKBaseAbility<AKAbilityRuntimeContext> {

    public static class Builder implements AKIBuilderAbility<TAKMtopAbility> {
        @Override
        public TAKMtopAbility build(Object context) {
            return new TAKMtopAbility();
        }
    }

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, final AKAbilityRuntimeContext context, final AKIAbilityCallback callback) {
        String api = data != null ? data.getString("api") : null;
        if (api == null || api.length() == 0) {
            // A missing or empty api stops here, before any thread is started.
            return new AKAbilityErrorResult(new AKAbilityError(TAKAbilityErrorCode.ABILITY_ERROR_CODE_MTOP_ERROR, "api 为空"), true);
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName(api);
        String version = data.getString("version");
        // Without a version the request uses "1.0"; without a data object it sends "{}".
        request.setVersion(version != null ? version : "1.0");
        JSONObject requestData = data.getJSONObject("data");
        request.setData(requestData != null ? requestData.toJSONString() : "{}");
        // Each call starts its own thread, because syncRequest blocks until the response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = Mtop.instance(context != null ? context.getContext() : null).build(request, null).syncRequest();
                // With no callback the request is still sent, but its result is dropped.
                if (callback == null) {
                    return;
                }
                if (response != null && response.isApiSuccess()) {
                    JSONObject result = null;
                    byte[] bytes = response.getBytedata();
                    if (bytes != null && bytes.length > 0) {
                        try {
                            // A body that is not JSON, or has no "data" object, still reports
                            // "success", with a null result.
                            JSONObject body = JSON.parseObject(new String(bytes, "UTF-8"));
                            result = body != null ? body.getJSONObject("data") : null;
                        } catch (Exception e) {
                            result = null;
                        }
                    }
                    callback.callback("success", new AKAbilityFinishedResult(result));
                } else {
                    JSONObject error = new JSONObject();
                    // With no response at all, both retCode and retMsg are null.
                    error.put("retCode", response != null ? response.getRetCode() : null);
                    error.put("retMsg", response != null ? response.getRetMsg() : null);
                    callback.callback("failure", new AKAbilityFinishedResult(error));
                }
            }
        }, "TAKMtopAbility").start();
        // This return does not wait for the request; the callback carries the real outcome.
        return new AKAbilityFinishedResult();
    }
}
