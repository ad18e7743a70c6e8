/*
 * Swaps a JS API's callback response for a configured mock when the mock manager finds one for the
 * current page and this call, and otherwise passes the real response through unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

/**
 * 基于mock api的方案
 */
@Keep
public class JsApiMockInterceptor extends JsApiCallbackInterceptorBase {
    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject originResponse) {
        // The shown lookup never returns null: it always gives either a mock result or the
        // doNothing result, so the flag can be read directly.
        JsApiMockResult jsApiMockResult = JsApiMockManager.getInstance().needMockJsApiResult(nativeCallContext);
        if (jsApiMockResult.needMockJsApiResult) {
            // Records on this interceptor that the response came from a JS API mock instead of the
            // native side.
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_MOCK);
            RVLogger.d(getLogTag(), "need mock for jsapi: " + nativeCallContext.getName() + ", mock result= " + jsApiMockResult.jsApiMockResult);
            return jsApiMockResult.jsApiMockResult;
        }
        return originResponse;
    }

}
