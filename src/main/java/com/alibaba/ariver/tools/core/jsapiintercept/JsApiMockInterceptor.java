/*
 * Replaces a JS API callback result with a mock when the mock manager asks for one, and sets the
 * mock flag. Otherwise it returns the original result unchanged.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockResult;
import com.alibaba.fastjson.JSONObject;

/**
 * jsapi mock handler
 */
@Keep
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        JsApiMockResult jsApiMockResult= JsApiMockManager.getInstance().needMockJsApiResult(nativeCallContext);
        // When a mock applies, the manager's mock result is returned in place of the real one,
        // whatever it holds.
        if (jsApiMockResult.needMockJsApiResult) {
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + nativeCallContext.getName() + ", mock result= " + jsApiMockResult.jsApiMockResult);
            return jsApiMockResult.jsApiMockResult;
        }
        // No mock was requested, so the real result passes through as is.
        return result;
    }
}
