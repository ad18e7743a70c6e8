/*
 * Replaces a bridge API callback with an injected HTTP error when the inject-test manager asks for
 * one. Once a test case is produced, the interceptor flags itself with HANDLE_BY_INJECT_TEST,
 * tells the server the case finished, and returns the mocked result in place of the real one.
 * Otherwise the real callback result passes through unchanged.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext callContext, JSONObject callbackResult) {
        HttpInjectTestResult injectTestCase;
        if (RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(callContext)) {
            injectTestCase = RVToolsInjectTestManager.getInstance().injectHttpError(callContext);
            // A null case means nothing was injected, so no flag is set and the call falls back to
            // the real result with only a log line.
            if (injectTestCase != null) {
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
                RVLogger.e(getLogTag(), "inject test for jsapi: " + callContext.getName());
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectTestCase);
                return injectTestCase.getInjectResult();
            } else {
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }
        return callbackResult;
    }

}
