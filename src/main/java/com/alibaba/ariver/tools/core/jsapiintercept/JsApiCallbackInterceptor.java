package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/**
 * One link of the tools' chain over JS API answers (mock, delay, inject test): it may replace the
 * answer of a call before it goes back to the page, then hands on to the next link.
 */
public interface JsApiCallbackInterceptor {
    boolean canIntercept();

    InterceptFlag getFlag();

    JsApiCallbackInterceptor getNextInterceptor();

    void setNextInterceptor(JsApiCallbackInterceptor nextInterceptor);

    /** The answer to send back: originJsonObject itself or a replacement. */
    JSONObject interceptCallback(NativeCallContext context, JSONObject originJsonObject);
}
