/*
 * Callback interceptor that asks the delay manager whether a JS API result should be held back.
 * For a positive delay it sets the HANDLE_BY_JSAPI_DELAY flag and records the time, and in every
 * case it returns the result unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {
    private long mDelayTimeInMills = 0;

    @Override
    public JSONObject interceptCallback(NativeCallContext context, JSONObject result) {
        JsApiDelayResult delayResult = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(context);
        if (delayResult.isNeedDelay() && delayResult.getDelayTimeInMills() > 0) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName() + ", DelayTimeInMills = " + delayResult.getDelayTimeInMills());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            mDelayTimeInMills = delayResult.getDelayTimeInMills();
        } else if (delayResult.isNeedDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + context.getName() + ", but DelayTimeInMills <= 0");
        }
        return result;
    }


    /**
     * The last positive delay recorded. It starts at 0 and is not reset by later calls that need
     * no delay.
     */
    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }

}
