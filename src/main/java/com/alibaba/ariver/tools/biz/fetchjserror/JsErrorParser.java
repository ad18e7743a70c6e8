/*
 * Recognises the worker's "remoteLog" bridge calls that report script errors and copies out their
 * parameters. containsJsError matches the call name case-insensitively and then requires a seedId
 * param with the H5_CUSTOM_ERROR prefix. parseWorkerError checks only that seedId is non-empty
 * before returning a clone of the whole param object.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsErrorParser {

    private static final String LOG_TAG = "RVTools_JsErrorParser";

    public static final String WORKER_JSERROR_JSAPI = "remoteLog";

    /**
     * The && keeps the seedId check from running for other API names, and the params are logged
     * only when the call matches.
     */
    public static boolean containsJsError(NativeCallContext callContext) {
        boolean containsJsError = WORKER_JSERROR_JSAPI.equalsIgnoreCase(callContext.getName()) &&
                containsWorkerJsError(callContext);
        if (containsJsError) {
            RVLogger.d(LOG_TAG, "containsJsError: " + callContext.getParams().toString());
        }
        return containsJsError;
    }

    private static boolean containsWorkerJsError(NativeCallContext callContext) {
        String seedId = JSONUtils.getString(callContext.getParams(), "seedId");
        // An absent or empty seedId rules the call out before any prefix test.
        if (TextUtils.isEmpty(seedId)) {
            return false;
        }
        boolean containsJsError = seedId.startsWith("H5_CUSTOM_ERROR") || seedId.startsWith("H5_CUSTOM_ERROR_TINY");
        return containsJsError;
    }

    public static JsErrorParseResult<JSONObject> parseWorkerError(NativeCallContext callContext) {
        JSONObject params = callContext.getParams();

        String errorString = JSONUtils.getString(params, "seedId");
        if (TextUtils.isEmpty(errorString)) {
            return JsErrorParseResult.noErrorInfoFound();
        }

        // Returns a clone, so adding or removing keys on the result leaves the call context's own
        // params untouched. For example, {seedId:"H5_CUSTOM_ERROR_X", param3:"msg"} comes back as
        // an equal but separate object.
        return JsErrorParseResult.foundErrorInfo((JSONObject) params.clone());
    }

}
