/*
 * Builds Taobao account and JS API permission data for a mini app by sending mtop requests through
 * proxies obtained from RVProxy and reading their responses. getTBJsApiInvoke starts from the
 * permission map that AuthenticationProxy returns. For a scope that is not official and needs
 * authorization, it merges in the APIs that requestAuthCheck reports as granted; that check uses
 * an access token read from KV storage. getTBAccountInfo sends a separate user info request and
 * returns either the response's data object or an error object.
 */
package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBPermissionHelper {

    /**
     * When this field holds an IpChange, each method passes its arguments and its signature string
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns the names of APIs that the server marks as authorized. The token is read from the
     * app's KV storage under the permission key built from the app key plus "token", so a missing
     * or empty entry ends the method before any request is sent.
     */
    private static List<String> requestAuthCheck(App app) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (List)ipChange$.ipc$dispatch("requestAuthCheck.(Lcom/alibaba/ariver/app/api/App;)Ljava/util/List;", new Object[] { app });
        }
        AppModel appModel = app.<AppModel>getData(AppModel.class);
        List<String> hasAuthApis = new ArrayList<>();
        TBAccessToken accessToken = null;
        String at = RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel
                .getAppInfoModel().getAppKey() + "token"));
        if (!TextUtils.isEmpty(at))
            accessToken = new TBAccessToken(at);
        // A token that reports isFailure is treated like a missing one, and the empty list is
        // returned.
        if (accessToken == null || accessToken.isFailure())
            return hasAuthApis;
        SendMtopParams checkMopParams = new SendMtopParams(app.getAppId(), app.getStartParams());
        checkMopParams.addData("accessToken", accessToken.accessToken);
        checkMopParams.api = "mtop.taobao.miniapp.auth.check";
        checkMopParams.v = "1.0";
        checkMopParams.needLogin = true;
        Map<String, String> headers = new HashMap<>();
        headers.put(MtopHeadUtils.KEY_APP_ID, app.getAppId());
        checkMopParams.setHeaders(headers);
        // The request carries only the app id header and the token, and it sets no needAuth or
        // ignoreAuth flags, unlike the user info request below.
        SendMtopResponse mtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(checkMopParams);
        if (mtopResponse.success) {
            try {
                byte[] bytes = mtopResponse.data;
                if (bytes != null && bytes.length > 0) {
                    String result = new String(bytes, Charset.forName("UTF-8"));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject results = JSON.parseObject(result).getJSONObject("data");
                        // Expected body shape: {"data":{"authStatus":{"apiName":true,...}}}. For
                        // example, {"a":true,"b":false} yields ["a"]. Any exception here ends the
                        // loop, and the list keeps the names added before it.
                        if (results != null && !results.isEmpty()) {
                            JSONObject authStatus = results.getJSONObject("authStatus");
                            if (authStatus != null && !authStatus.isEmpty())
                                for (String apiName : authStatus.keySet()) {
                                    if (authStatus.getBoolean(apiName).booleanValue())
                                        hasAuthApis.add(apiName);
                                }
                        }
                    }
                }
            } catch (Exception exception) {}
        }
        return hasAuthApis;
    }

    /**
     * On success with a non-empty body, returns the body's "data" object itself, which is null if
     * the body has no such key. A successful response with no bytes returns an empty object. Every
     * other outcome returns an object with success false and an error code that tells the branches
     * apart.
     */
    public static JSONObject getTBAccountInfo(App app, ApiContext apiContext) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange)
            return (JSONObject)ipChange$.ipc$dispatch("getTBAccountInfo.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)Lcom/alibaba/fastjson/JSONObject;", new Object[] { app, apiContext });
        AppModel appModel = app.<AppModel>getData(AppModel.class);
        JSONObject result = new JSONObject();
        SendMtopParams userNickParams = new SendMtopParams(apiContext.getAppId(), app.getStartParams());
        userNickParams.api = "mtop.taobao.openlink.fusionapp.user.get";
        userNickParams.v = "1.0";
        Map<String, String> headerExtras = MtopHeadUtils.genMtopHead(app, appModel, apiContext);
        // Authorization is requested only when the plugin is not official and
        // MtopHeadUtils.needAuth agrees, the same rule getTBJsApiInvoke applies to its scope.
        userNickParams.needAuth = (!ExtensionPoint.as(OfficialAppPoint.class)
                .node(app).create().isOfficial(apiContext.getPluginId()) &&
                MtopHeadUtils.needAuth(app, appModel, apiContext.getPluginId()));
        userNickParams.ignoreAuth = MtopHeadUtils.ignoreAuth(appModel, apiContext.getPluginId(), userNickParams.api);
        userNickParams.needLogin = true;
        userNickParams.setHeaders(headerExtras);
        SendMtopResponse mtopResponse = RVProxy.get(IMtopProxy.class).requestSync(app, userNickParams);
        // A null response sets error 2 with a fixed message, before the success flag is read.
        if (mtopResponse == null) {
            result.put("success", Boolean.valueOf(false));
            result.put("error", Integer.valueOf(2));
            result.put("message", "invalid parameter!");
            result.put("errorMessage", "invalid parameter!");
        } else if (mtopResponse.success) {
            try {
                byte[] bytes = mtopResponse.data;
                if (bytes != null && bytes.length > 0) {
                    String body = new String(bytes, Charset.forName("UTF-8"));
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        return jsonObject.getJSONObject("data");
                    }
                }
            } catch (Exception e) {
                // A parse failure sets error 6 and uses the exception message as both message and
                // errorMessage.
                result.put("success", Boolean.valueOf(false));
                result.put("error", Integer.valueOf(6));
                result.put("message", e.getMessage());
                result.put("errorMessage", e.getMessage());
            }
        } else {
            // A server failure sets error -1 and copies the response's errorCode and errorMsg.
            result.put("success", Boolean.valueOf(false));
            result.put("error", Integer.valueOf(-1));
            result.put("errorCode", mtopResponse.errorCode);
            result.put("message", mtopResponse.errorMsg);
            result.put("errorMessage", mtopResponse.errorMsg);
        }
        return result;
    }

    /**
     * Returns the permission map for the current user and app. For a scope that is not official
     * and needs authorization, APIs the server reports as granted are forced to true.
     */
    public static Map<String, Boolean> getTBJsApiInvoke(App app, JsApiInvokeRequestModel requestModel, String scope) {
        AuthenticationProxy proxy;
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange)
            return (Map<String, Boolean>)ipChange$.ipc$dispatch("getTBJsApiInvoke.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/permission/openauth/model/request/JsApiInvokeRequestModel;Ljava/lang/String;)Ljava/util/Map;", new Object[] { app, requestModel, scope });
        AppModel appModel = app.<AppModel>getData(AppModel.class);
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        String userId = accountService.getUserId(app);
        proxy = RVProxy.<AuthenticationProxy>get(AuthenticationProxy.class);
        // Entries are written into this returned map itself rather than into a copy.
        Map<String, Boolean> permissions = proxy.getAllPermissions(userId, requestModel.getAppId(), appModel, app, app.getActivePage());
        // Server results can only add or set entries to true, never set one to false. An API
        // stored locally as false but granted by the server ends up true.
        if (!ExtensionPoint.as(OfficialAppPoint.class).node(app).create().isOfficial(scope) && MtopHeadUtils.needAuth(app, appModel, scope)) {
            List<String> authApis = requestAuthCheck(app);
            if (authApis != null && authApis.size() > 0)
                for (String authApi : authApis)
                    permissions.put(authApi, Boolean.valueOf(true));
        }
        return permissions;
    }
}
