/*
 * Decides whether a JSAPI call may be put under weak-network simulation, and DEFAULT allows only
 * network-style calls.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface RVToolsWeakNetPermissionChecker {

    RVToolsWeakNetPermissionChecker DEFAULT= new RVToolsWeakNetPermissionChecker() {
        @Override
        public boolean hasWeakNetPermission(NativeCallContext nativeCallContext) {
            String jsApiName = nativeCallContext.getName();
            JSONObject paramObj = nativeCallContext.getParams();
            // Calls with an empty name or without a params object are refused. Otherwise the name
            // must match one of five network APIs ignoring case, so "HTTPREQUEST" passes and
            // "getLocation" does not.
            if (!TextUtils.isEmpty(jsApiName) && paramObj != null) {
                boolean hasPermission =
                        "httpRequest".equalsIgnoreCase(jsApiName) ||
                                "request".equalsIgnoreCase(jsApiName) ||
                                "sendMtop".equalsIgnoreCase(jsApiName) ||
                                "mtop".equalsIgnoreCase(jsApiName) ||
                                "rpc".equalsIgnoreCase(jsApiName);
                return hasPermission;
            }
            return false;
        }
    };

    boolean hasWeakNetPermission(NativeCallContext nativeCallContext);
}
