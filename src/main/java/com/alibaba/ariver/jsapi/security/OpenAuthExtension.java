/*
 * Answers each of the six authorization calls at once with the same bridge error. The reply is
 * built by notSupported, with code 1 and a message naming the call. A call whose callback is null
 * sends nothing, and getAuthorize, getAuthCode, getAuthUserInfo, getBusinessAuth, getComponentAuth
 * and showAuthGuide never read their other arguments.
 */
package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * The mini-app engine's OpenAuthExtension JS API (an engine part, so a plain stand-in). A page script
 * calls it through the bridge, and no JS engine runs here, so each call is answered as not
 * supported.
 */
public class OpenAuthExtension implements BridgeExtension {

    /**
     * The reply depends only on the callback: a non-null one gets "getAuthorize is not supported".
     */
    public void getAuthorize(String arg0, com.alibaba.fastjson.JSONArray arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, String arg4, Boolean arg5, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getAuthorize"));
        }
    }

    /**
     * The reply does not depend on the scopes, extras or app passed in; the callback gets
     * "getAuthCode is not supported".
     */
    public void getAuthCode(String arg0, com.alibaba.fastjson.JSONArray arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, String arg4, Boolean arg5, String arg6, String arg7, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.fastjson.JSONObject arg11, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getAuthCode"));
        }
    }

    /**
     * The callback, when present, gets "getAuthUserInfo is not supported".
     */
    public void getAuthUserInfo(com.alibaba.fastjson.JSONArray arg0, com.alibaba.fastjson.JSONObject arg1, Boolean arg2, com.alibaba.ariver.app.api.App app, String arg4, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getAuthUserInfo"));
        }
    }

    /**
     * The reply is the same error whatever the page or app, naming "getBusinessAuth".
     */
    public void getBusinessAuth(String arg0, com.alibaba.fastjson.JSONArray arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, String arg4, Boolean arg5, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getBusinessAuth"));
        }
    }

    /**
     * A null callback leaves the call with no reply at all.
     */
    public void getComponentAuth(String arg0, com.alibaba.fastjson.JSONArray arg1, com.alibaba.fastjson.JSONObject arg2, String arg3, String arg4, Boolean arg5, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.app.api.Page page, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback, com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getComponentAuth"));
        }
    }

    /**
     * The five string arguments do not change the reply, "showAuthGuide is not supported".
     */
    public void showAuthGuide(String arg0, String arg1, String arg2, String arg3, String arg4, com.alibaba.ariver.app.api.App app, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("showAuthGuide"));
        }
    }

    /**
     * Error code 1 with the api name followed by " is not supported".
     */
    private static BridgeResponse notSupported(String api) {
        return new BridgeResponse.Error(1, api + " is not supported");
    }

    /**
     * Nothing to set up when the extension is loaded.
     */
    @Override
    public void onInitialized() {
    }

    /**
     * Nothing to release when the extension is unloaded.
     */
    @Override
    public void onFinalized() {
    }

    /**
     * No Permission object is given for these calls.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
