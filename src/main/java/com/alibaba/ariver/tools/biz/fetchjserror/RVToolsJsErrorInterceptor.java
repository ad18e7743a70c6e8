/*
 * Marks bridge callbacks that carry a worker JS error and turns such a call into a small error
 * record. interceptCallback only sets the intercept flag and HANDLE_BY_JS_ERROR, and returns null
 * every time, leaving the handling to whatever reads that flag. formatJsError is the separate step
 * that builds the record.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsJsErrorInterceptor extends JsApiCallbackInterceptorBase {

    private static final String LOG_TAG = "RVTools_RVToolsJsErrorInterceptor";

    @Override
    public JSONObject interceptCallback(NativeCallContext callContext, JSONObject callbackResult) {
        if (JsErrorParser.containsJsError(callContext)) {
            setCanIntercept(true);
            setFlag(InterceptFlag.HANDLE_BY_JS_ERROR);
        }
        return null;
    }

    public static JSONObject formatJsError(NativeCallContext callContext) {
        JSONObject result = new JSONObject();
        JsErrorParseResult<JSONObject> parseResult = JsErrorParser.parseWorkerError(callContext);
        if (!parseResult.containsErrorInfo) {
            return result;
        }

        RVLogger.d(LOG_TAG, "js error: " + parseResult.errorInfo.toString());

        // The message comes from param3, and a missing or empty value becomes "". The result
        // therefore has an "error" key whenever seedId is present; without seedId it is an empty
        // object.
        String error = parseResult.errorInfo.getString("param3");
        error = TextUtils.isEmpty(error) ? "" : error;
        result.put("error", error);
        return result;
    }

}
