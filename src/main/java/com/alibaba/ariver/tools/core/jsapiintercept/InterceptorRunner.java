/*
 * Chains four JsApi callback interceptors in a fixed order (js error, inject test, jsapi mock,
 * execute delay) and passes a callback result through them. runInterceptors feeds each interceptor
 * the result of the one before. It ORs each interceptor's InterceptFlag bit into mFlags and stops
 * at the first interceptor whose canIntercept is true. Callers then read needCallbackDelay,
 * needMockResult, containsJsError and getCallbackDelayTimeInMills.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.injecttest.InjectTestInterceptor;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiExecuteDelayInterceptor;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.fastjson.JSONObject;

/**
 * Runs the JsApi callback interceptor chain
 * (js error -> inject test -> jsapi mock -> execute delay) and collects their flags.
 */
@Keep
public class InterceptorRunner  {

    /**
     * Bit set of InterceptFlag values; bits are only ever added, so it gathers the flags of every
     * run on this instance.
     */
    private int mFlags = 0;
    /**
     * Set only when the delay interceptor has run with the delay bit set; otherwise it stays 0.
     */
    private long mCallbackDelayTimeInMills;
    private static final String LOG_TAG = "RVTools_InterceptorRunner";
    private JsApiCallbackInterceptor mFirstInterceptor;

    public static InterceptorRunner create() {
        return new InterceptorRunner();
    }

    public InterceptorRunner() {
        mFirstInterceptor = new RVToolsJsErrorInterceptor();
        JsApiCallbackInterceptor injectTestInterceptor = new InjectTestInterceptor();
        JsApiCallbackInterceptor mockInterceptor = new JsApiMockInterceptor();
        JsApiCallbackInterceptor delayInterceptor = new JsApiExecuteDelayInterceptor();
        mFirstInterceptor.setNextInterceptor(injectTestInterceptor);
        injectTestInterceptor.setNextInterceptor(mockInterceptor);
        mockInterceptor.setNextInterceptor(delayInterceptor);
    }

    /**
     * Returns the last non-null result. For example, if A turns {a:1} into {b:2} and B returns
     * null, then C and the caller receive {b:2}. If originData and every result are null, null is
     * returned.
     */
    public JSONObject runInterceptors(NativeCallContext callContext, JSONObject originData) {
        JSONObject jsonObject = null;
        JSONObject tempLastJSONObject = originData;

        JsApiCallbackInterceptor interceptor = mFirstInterceptor;
        long startInterceptorCostMills = SystemClock.elapsedRealtime();
        while (interceptor != null) {
            if (originData != null) {
                tempLastJSONObject = originData;
            }
            jsonObject = interceptor.interceptCallback(callContext, originData);
            // ORing here, before the delay check below, lets needCallbackDelay see the delay
            // interceptor's own bit in the same pass.
            mFlags |= interceptor.getFlag().getFlagInt();

            // keep the last non-null result when an interceptor returns null
            originData = jsonObject == null ? tempLastJSONObject : jsonObject;

            if (interceptor instanceof JsApiExecuteDelayInterceptor && needCallbackDelay()) {
                JsApiExecuteDelayInterceptor delayInterceptor = (JsApiExecuteDelayInterceptor) interceptor;
                mCallbackDelayTimeInMills = delayInterceptor.getDelayTimeInMills();
            }

            // Breaking here skips the rest of the chain, so later interceptors neither run nor add
            // their flags.
            if (interceptor.canIntercept()) {
                RVLogger.d(LOG_TAG, "canIntercept=true , interceptor name= "
                        + interceptor.getClass().getName() + ", jsapi name= " + callContext.getName());
                break;
            }
            interceptor = interceptor.getNextInterceptor();
        }

        RVLogger.d(LOG_TAG, "runInterceptors cost " + (SystemClock.elapsedRealtime() - startInterceptorCostMills) +"ms" );
        return originData;
    }

    public boolean needCallbackDelay() {
        // E.g. mFlags 6 (mock 2 | delay 4): 6 & 4 = 4 > 0, so true.
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_DELAY.getFlagInt()) > 0;
    }

    public long getCallbackDelayTimeInMills() {
        return mCallbackDelayTimeInMills;
    }


    public boolean needMockResult() {
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_MOCK.getFlagInt()) > 0;
    }

    public boolean containsJsError() {
        return (mFlags & InterceptFlag.HANDLE_BY_JS_ERROR.getFlagInt()) > 0;
    }
}
