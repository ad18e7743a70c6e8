/*
 * Holds the state shared by JsApi callback interceptors: the next link of the chain, the
 * InterceptFlag reported to the runner and the canIntercept switch that ends the chain. Subclasses
 * supply interceptCallback and set these fields. The defaults are NOTHING (bit 0) and false, so a
 * subclass that sets neither adds no flag and lets the chain go on.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

@Keep
public abstract class JsApiCallbackInterceptorBase implements JsApiCallbackInterceptor {
    private InterceptFlag mFlag = InterceptFlag.NOTHING;
    private boolean mCanIntercept = false;
    private JsApiCallbackInterceptor mNextJsApiCallbackInterceptor;
    private String mLogTag;

    @Override
    public boolean canIntercept() {
        return mCanIntercept;
    }

    public void setCanIntercept(boolean canIntercept) {
        mCanIntercept = canIntercept;
    }

    @Override
    public JsApiCallbackInterceptor getNextInterceptor() {
        return mNextJsApiCallbackInterceptor;
    }

    @Override
    public abstract JSONObject interceptCallback(NativeCallContext context, JSONObject originJsonObject);

    @Override
    public void setNextInterceptor(JsApiCallbackInterceptor nextInterceptor) {
        this.mNextJsApiCallbackInterceptor = nextInterceptor;
    }

    @Override
    public InterceptFlag getFlag() {
        return mFlag;
    }

    public void setFlag(InterceptFlag flag) {
        this.mFlag = flag;
    }

    public String getLogTag() {
        if (!TextUtils.isEmpty(mLogTag)) {
            return mLogTag;
        }

        // Built on first use and cached, e.g. a subclass named JsApiMockInterceptor gets
        // "RVTools_JsApiMockInterceptor".
        mLogTag = "RVTools_" + getClass().getSimpleName();
        return mLogTag;
    }
}
