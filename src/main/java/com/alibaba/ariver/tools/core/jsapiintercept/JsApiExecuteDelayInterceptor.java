/*
 * Looks up a delay config for each JS API callback without changing the result. When a positive
 * delay applies, it sets the delay flag and stores the delay, which callers read through
 * getDelayTimeInMills.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiDelayResult;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.fastjson.JSONObject;

/**
 * jsapi delay handler
 */
@Keep
public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {

    /**
     * Updated only when a positive delay is found. A later call with no delay leaves the earlier
     * value in place.
     */
    private long mDelayTimeInMills = 0;

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        JsApiDelayResult jsApiDelayResult= RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(nativeCallContext);
        // Both conditions must hold. For example, needDelay with a delay of 0 falls to the branch
        // below, which only logs and sets no flag.
        if (jsApiDelayResult.isNeedDelay() && jsApiDelayResult.getDelayTimeInMills() > 0) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() + ", DelayTimeInMills = " + jsApiDelayResult.getDelayTimeInMills());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = jsApiDelayResult.getDelayTimeInMills();
        } else if (jsApiDelayResult.isNeedDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() + ", but DelayTimeInMills <= 0");
        }
        // The result is returned untouched in every case; this interceptor only records the delay.
        return result;
    }

    /**
     * 获得jsapi延迟时间
     */
    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }
}
