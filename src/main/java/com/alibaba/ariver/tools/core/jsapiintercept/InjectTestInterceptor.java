/*
 * Intercepts a JS API callback result for HTTP inject testing. When the inject-test manager says
 * the call needs a test and produces a result, the callback result is replaced by the injected
 * one. The interceptor is marked as intercepting with the inject-test flag, and the manager is
 * told the test finished. In every other case the original result passes through unchanged.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.injecttest.HttpInjectTestResult;
import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.fastjson.JSONObject;

/**
 * 注入测试进行拦截
 *
 */
@Keep
public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {
    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject result) {
        if (RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(nativeCallContext)) {
            HttpInjectTestResult injectTestResult = RVToolsInjectTestManager.getInstance()
                    .injectHttpError(nativeCallContext);
            // A null inject result is only logged, and the real result is kept.
            if (injectTestResult != null) {
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
                RVLogger.e(getLogTag(), "inject test for jsapi: " + nativeCallContext.getName());
                //也要通知上报
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectTestResult);
                return injectTestResult.getInjectResult();
            } else {
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }
        return result;
    }
}
