/*
 * Decides whether a mini-app scope authorization can be answered from local state or needs the
 * server's authorization prompt, and then completes the authorization once the user has responded.
 * getAuthSkipResultPB runs first: it validates the scope list, sorts each scope into "device" or
 * other by its authRange in the permission config, and drops scopes already granted in key-value
 * storage. If any scopes remain, it fetches the prompt content (app name, logo, texts, agreements)
 * through an mtop call. getAuthResult then takes the AuthSkipResultModel from that step plus the
 * scopes the user accepted, and either records device grants locally or calls a token or
 * auth-change mtop API. On success it stores the token and the per-scope flags. Both methods read
 * and write the same storage entries through buildPermissionKey, so the key formats and stored
 * values ("1", "true", token JSON) must stay in step between them.
 */
package com.alibaba.ariver.permission.extension.auth;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthAgreementModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthContentResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; all shared state lives in KVStorageProxy entries and in the AuthSkipResultModel
 * that the caller passes from the first step into the second.
 */
public class TRVOpenAuthHelper {
    /**
     * Error code given to a scope that the first step left pending but that is absent from the
     * request passed to getAuthResult, i.e. a scope the user did not accept.
     */
    public static final String ERROR_CODE_CANCEL_TRIVER = "PC_USER_CANCEL";
    /**
     * Error code used when the scope list is null or holds more than five entries; an empty list
     * is not rejected by that check.
     */
    public static final String ERROR_CODE_PARAMS_TRIVER = "PC_PARAMS_ERROR";
    /**
     * Message paired with PC_PARAMS_ERROR; it states that one to five scopes are supported.
     */
    public static final String ERROR_MESSAGE_PARAMS_TRIVER = "scopes至少传入1个，且最大支持5个";

    /**
     * 判断是否需要拉起授权弹窗
     */
    public static AuthSkipResultModel getAuthSkipResultPB(String scopeDesc, App app, AuthSkipRequestModel request) {
        // Tries each early exit in turn: parameter check, getAuthCode rejection, no permission
        // config, official app, then fully granted local cache. Any of these returns a result
        // without a network call. Otherwise it fills alreadyAuthedScopeNicks, requestScopeNicks
        // and scopeTypeMap for getAuthResult and adds the prompt content from the auth.alert mtop
        // API. The returned model is the skipResult that getAuthResult expects.
        AuthSkipResultModel result = new AuthSkipResultModel();

        // request.getAppExtInfo() must be non-null; a missing "callMethod" gives null, which
        // matches no named method and later falls through to authChannel "getAuthorize".
        String callMethod = (String) request.getAppExtInfo().get("callMethod");

        // Six scopes fail here with each of them mapped to PC_PARAMS_ERROR in errorScopes; a null
        // list fails with no errorScopes map at all.
        if (request.getScopeNicks() == null || request.getScopeNicks().size() > 5) {
            result.setSuccess(false);
            result.setErrorCode(ERROR_CODE_PARAMS_TRIVER);
            result.setErrorMsg(ERROR_MESSAGE_PARAMS_TRIVER);
            result.setAuthExecuteResult(new AuthExecuteResultModel());
            if (request.getScopeNicks() != null) {
                Map<String, String> errorScopes = new HashMap<>();
                for (String scope : request.getScopeNicks()) {
                    errorScopes.put(scope, ERROR_CODE_PARAMS_TRIVER);
                }
                result.getAuthExecuteResult().setErrorScopes(errorScopes);
            }

            return result;
        }

        // Comes after the null check, so the loop below can iterate the scope list; every scope
        // gets the forbidden error's code as a string.
        if (TextUtils.equals("getAuthCode", callMethod)) {
            //不支持getAuthCode
            result.setSuccess(false);
            BridgeResponse.Error failedResult = BridgeResponse.FORBIDDEN_ERROR;
            result.setErrorCode(String.valueOf(failedResult.getErrorCode()));
            result.setErrorMsg(failedResult.getErrorMessage());
            result.setAuthExecuteResult(new AuthExecuteResultModel());
            Map<String, String> errorScopes = new HashMap<>();
            for (String scope : request.getScopeNicks()) {
                errorScopes.put(scope, String.valueOf(failedResult.getErrorCode()));
            }
            result.getAuthExecuteResult().setErrorScopes(errorScopes);
            return result;
        }

        // The AppModel is read once and reused for the permission check, the scope types, the
        // token key and the mtop parameters; later steps call it without a null check.
        AppModel mainAppModel = app.getData(AppModel.class);
        // needAuth is false when neither the main app nor the matching plugin carries permission
        // config, so every requested scope is reported as granted without a prompt.
        if (!needAuth(mainAppModel, request.getIsvAppId())) {
            result.setSuccess(true);
            result.setCanSkipAuth(true);
            result.setAuthExecuteResult(new AuthExecuteResultModel());
            result.getAuthExecuteResult().setSuccessScopes(request.getScopeNicks());
            return result;
        }

        // Official apps are resolved through the OfficialAppPoint extension bound to this app and
        // checked against the ISV app id; they also skip the prompt with every scope granted.
        if (ExtensionPoint.as(OfficialAppPoint.class).node(app).create()
                .isOfficial(request.getIsvAppId())) {
            result.setSuccess(true);
            result.setCanSkipAuth(true);
            result.setAuthExecuteResult(new AuthExecuteResultModel());
            result.getAuthExecuteResult().setSuccessScopes(request.getScopeNicks());
            return result;
        }

        // Values are the "authRange" strings from the permission config; a scope missing from the
        // map is treated as a non-device scope below.
        Map<String, String> scopeTypeMap = getScopeTypeMap(mainAppModel, request.getScopeNicks(), request.getIsvAppId());
        List<String> deviceScopes = new ArrayList<>();
        List<String> otherScopes = new ArrayList<>();
        //最终需要调用mtop授权的scopeNicks
        List<String> requestScopeNicks = new ArrayList<>();
        List<String> successScopes = new ArrayList<>();
        // requestScopeNicks starts as a full copy, and scopes found granted locally move to
        // successScopes; for example, request [a, b] with a cached gives requestScopeNicks [b] and
        // successScopes [a].
        for (String scope : request.getScopeNicks()) {
            requestScopeNicks.add(scope);
            if ("device".equals(scopeTypeMap.get(scope))) {
                deviceScopes.add(scope);
            } else {
                otherScopes.add(scope);
            }
        }

        //本地判断过滤
        String authCode = null;
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        // Without a storage proxy nothing is filtered, authCode stays null, and every scope goes
        // to the mtop prompt.
        if (storageProxy != null) {

            //从本地永久缓存判断授权过的设备类授权
            for (String deviceScope : deviceScopes) {
                // Device grants are stored as "1" under the three-argument key; a null target
                // makes that key use app.getAppId() and the scope text after its first dot.
                if ("1".equals(RVProxy.get(KVStorageProxy.class)
                        .getString(request.getAppId(), buildPermissionKey(app, null, deviceScope)))) {
                    requestScopeNicks.remove(deviceScope);
                    successScopes.add(deviceScope);
                }
            }

            // The token entry is the JSON that getAuthResult stores from the token.get response,
            // keyed by the main app's appKey followed by "token".
            String tokenStr = storageProxy.getString(request.getAppId(), buildPermissionKey(app, mainAppModel.getAppInfoModel().getAppKey() + "token"));
            if (!TextUtils.isEmpty(tokenStr)) {
                JSONObject tokenJson = JSONObject.parseObject(tokenStr);
                String accessToken = tokenJson.getString("accessToken");
                // expirationTime is compared with System.currentTimeMillis(), so it is epoch
                // milliseconds, and a token stays usable only while the current time is before it.
                long expirationTime = tokenJson.getLong("expirationTime");

                if (!TextUtils.isEmpty(accessToken) && expirationTime > System.currentTimeMillis()) {
                    //otherScopes从本地获取授权
                    for (String otherScope : otherScopes) {
                        // A non-device scope counts as granted only when its flag equals "true"
                        // and the token is still valid; device scopes do not depend on the token.
                        if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(request.getAppId(), buildPermissionKey(app, otherScope + "scope")))) {
                            requestScopeNicks.remove(otherScope);
                            successScopes.add(otherScope);
                        }
                    }
                    // The valid token is returned in extInfo even when a prompt is still needed,
                    // so the second step can choose auth.change over token.get.
                    authCode = accessToken;
                } else {
                    // An expired or empty-token entry clears the scope flags, so every non-device
                    // scope must be authorized again; device "1" entries are left alone.
                    clearLocalUserAuth(app);
                }

            } else {
                // With no token entry at all, stale scope flags are cleared the same way.
                clearLocalUserAuth(app);
            }
        }

        // extInfo is built before the skip decision so the token reaches the caller on every path
        // from here on.
        result.setAuthExecuteResult(new AuthExecuteResultModel());
        Map<String, String> extInfo = result.getAuthExecuteResult().getExtInfo();
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        if (!TextUtils.isEmpty(authCode)) {
            extInfo.put("accessToken", authCode);
        }
        result.getAuthExecuteResult().setExtInfo(extInfo);
        //如果可以从本地确认不需要弹授权弹窗
        if (requestScopeNicks.size() == 0) {
            result.setSuccess(true);
            result.setCanSkipAuth(true);
            result.getAuthExecuteResult().setSuccessScopes(request.getScopeNicks());
            return result;
        } else {
            // These three fields carry state into getAuthResult, which reads the already-authed
            // list, the pending list and the scope types from the skip result.
            result.setAlreadyAuthedScopeNicks(successScopes);
            result.setRequestScopeNicks(requestScopeNicks);
            result.setScopeTypeMap(scopeTypeMap);
        }

        //构造mtop接口
        String invokerAppId = mainAppModel.getAppId();

        // invokerAppId priority is ISV app id if non-empty, then template id, then main app id;
        // for example main "A", template "T" and empty ISV id gives "T".
        if (mainAppModel.getAppInfoModel().getTemplateConfig() != null && mainAppModel
                .getAppInfoModel().getTemplateConfig().getTemplateId() != null) {
            invokerAppId = mainAppModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }

        if (!TextUtils.isEmpty(request.getIsvAppId())) {
            invokerAppId = request.getIsvAppId();
        }

        SendMtopParams sendMtopParams = new SendMtopParams(
                mainAppModel.getAppId(),
                app.getStartParams()
        );
        // The request carries both ids, and the invokerAppId is also sent as the "appId" header
        // below.
        sendMtopParams.addData("mainAppId", mainAppModel.getAppId());
        sendMtopParams.addData("invokerAppId", invokerAppId);
        // scopeName holds only the first pending scope, while scopeNames holds all of them as a
        // JSON array; for example, pending [b, c] gives scopeName b and scopeNames ["b","c"].
        if (requestScopeNicks.size() > 0) {
            JSONArray scopeNickJSONArray = new JSONArray();
            scopeNickJSONArray.addAll(requestScopeNicks);
            sendMtopParams.addData("scopeName", requestScopeNicks.get(0));
            sendMtopParams.addData("scopeNames", scopeNickJSONArray.toJSONString());
        }
        // Only these four call methods are passed through as authChannel; any other value,
        // including null, is sent as "getAuthorize".
        if (TextUtils.equals("getComponentAuth", callMethod) ||
                TextUtils.equals("getBusinessAuth", callMethod) ||
                TextUtils.equals("authorize", callMethod) ||
                TextUtils.equals("getAuthorize", callMethod)) {
            sendMtopParams.addData("authChannel", callMethod);
        } else {
            sendMtopParams.addData("authChannel", "getAuthorize");
        }
        sendMtopParams.api = "mtop.taobao.openlink.miniapp.auth.alert";
        sendMtopParams.needLogin = true;

        sendMtopParams.v = "1.0";
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", invokerAppId);
        sendMtopParams.setHeaders(headers);

        // IMtopProxy must be registered; if the response is null, every branch below is skipped
        // and the result is returned with the fields set so far and success left unset.
        SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
        if (sendMtopResponse != null) {
            //获取scopes的描述体、权限弹窗内容和使用协议等，Mtop接口调用成功
            if (sendMtopResponse.success && sendMtopResponse.data != null && sendMtopResponse.data.length > 0) {
                String dataStr = new String(sendMtopResponse.data, Charset.forName("UTF-8"));
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(dataStr);
                    jsonObject = jsonObject.getJSONObject("data");
                    // An absent or empty "data" object means no prompt content, which is handled
                    // as a failure in the else branch below.
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        result.setSuccess(true);
                        result.setAuthContentResult(new AuthContentResultModel());
                        result.getAuthContentResult().setAppName(jsonObject.getString("appName"));//获取appName
                        result.getAuthContentResult().setAppLogoLink(jsonObject.getString("appLogoLink"));//获取appLogo
                        result.getAuthContentResult().setAgreements(new ArrayList<>());
                        // The content is always built with an empty agreements list and isvAgent
                        // false; agreements from the response are appended below.
                        result.getAuthContentResult().setIsvAgent(false);

                        // appAlias is added to the content's extInfo only when present, so
                        // consumers must allow for it being absent.
                        String appAlias = jsonObject.getString("appAlias");//获取appAlias
                        if (!TextUtils.isEmpty(appAlias)) {
                            Map<String, String> authExtInfo = result.getAuthContentResult().getExtInfo();
                            if (authExtInfo == null) {
                                authExtInfo = new HashMap<>();
                            }
                            authExtInfo.put("appAlias", appAlias);
                            result.getAuthContentResult().setExtInfo(authExtInfo);
                        }

                        // authTextList becomes the list of scope description texts shown in the
                        // prompt.
                        List<String> authText = JSONUtils.toStringArray(jsonObject.getJSONArray("authTextList"));//获取scopeDescList
                        result.getAuthContentResult().setAuthText(authText);
                        result.getAuthContentResult().setSuccess(true);

                        JSONArray agreementArray = jsonObject.getJSONArray("agreements");
                        if (agreementArray != null) {
                            // Each agreement element must be a JSON object; its link and name are
                            // copied into one AuthAgreementModel.
                            for (int i = 0, len = agreementArray.size(); i < len; i++) {
                                AuthAgreementModel agreementModel = new AuthAgreementModel();
                                agreementModel.setLink(agreementArray.getJSONObject(i).getString("link"));
                                agreementModel.setName(agreementArray.getJSONObject(i).getString("name"));
                                result.getAuthContentResult().getAgreements().add(agreementModel);
                            }
                        }
                        result.setSuccess(true);
                    } else {
                        //返回数据为空
                        result.setSuccess(false);
                        result.getAuthExecuteResult().setSuccessScopes(successScopes);
                        Map<String, String> errorScopes = new HashMap<>();

                        for (String scope : requestScopeNicks) {
                            errorScopes.put(scope, sendMtopResponse.errorCode);
                        }
                        result.getAuthExecuteResult().setErrorScopes(errorScopes);
                        result.setErrorCode(sendMtopResponse.errorCode);
                        result.setErrorMsg(sendMtopResponse.errorMsg);
                        result.setData(sendMtopResponse.data);
                    }
                } else {
                    //Mtop接口返回异常
                    result.setSuccess(false);
                    result.getAuthExecuteResult().setSuccessScopes(successScopes);
                    Map<String, String> errorScopes = new HashMap<>();

                    for (String scope : requestScopeNicks) {
                        errorScopes.put(scope, sendMtopResponse.errorCode);
                    }
                    result.getAuthExecuteResult().setErrorScopes(errorScopes);
                    result.setErrorCode(sendMtopResponse.errorCode);
                    result.setErrorMsg(sendMtopResponse.errorMsg);
                    result.setData(sendMtopResponse.data);
                }
                return result;
            } else {
                //Mtop接口返回异常
                result.setSuccess(false);
                result.getAuthExecuteResult().setSuccessScopes(successScopes);
                Map<String, String> errorScopes = new HashMap<>();

                for (String scope : requestScopeNicks) {
                    errorScopes.put(scope, sendMtopResponse.errorCode);
                }
                result.getAuthExecuteResult().setErrorScopes(errorScopes);
                result.setErrorCode(sendMtopResponse.errorCode);
                result.setErrorMsg(sendMtopResponse.errorMsg);
                result.setData(sendMtopResponse.data);
            }
        }
        return result;
    }

    /**
     * Removes the "true" flag for every scope key in the main app's nativeApiScopeConfig, under
     * the current user and app. Device grants use the three-argument key format and the value "1",
     * so they are not touched here. Scopes outside that config keep their flags.
     */
    private static void clearLocalUserAuth(App app) {
        PermissionModel permissionModel = app.getData(AppModel.class).getPermissionModel();
        if (permissionModel != null) {
            JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
            if (nativeApiScopeConfig != null) {
                for (String scope : nativeApiScopeConfig.keySet()) {
                    if ("true".equals(RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), buildPermissionKey(app, scope + "scope")))) {
                        RVProxy.get(KVStorageProxy.class).remove(app.getAppId(), buildPermissionKey(app, scope + "scope"));
                    }
                }
            }
        }
    }

    /**
     * Second step, called with the scopes the user accepted in request and the skip result from
     * getAuthSkipResultPB. Device-only acceptance is stored locally. Otherwise it calls token.get
     * when no valid token is known, or auth.change when one is. request.getScopeNicks() is
     * modified in place by adding the already-authed scopes, so it must be a mutable list. Pending
     * scopes missing from it are reported as PC_USER_CANCEL.
     */
    public static AuthExecuteResultModel getAuthResult(App app, AuthExecuteRequestModel request, AuthSkipResultModel skipResult) {
        AuthExecuteResultModel result = new AuthExecuteResultModel();

        // Read the same way as in the first step; appExtInfo must be non-null.
        String callMethod = (String) request.getAppExtInfo().get("callMethod");

        // getAuthCode is refused here too, without errorScopes, in case this step is reached
        // directly.
        if (TextUtils.equals("getAuthCode", callMethod)) {
            //不支持getAuthCode
            result.setSuccess(false);
            BridgeResponse.Error failedResult = BridgeResponse.FORBIDDEN_ERROR;
            result.setErrorCode(String.valueOf(failedResult.getErrorCode()));
            result.setErrorMsg(failedResult.getErrorMessage());
            return result;
        }

        // No accepted scopes: every pending scope gets the unknown error's code, while locally
        // granted scopes are still reported as successes.
        if (request.getScopeNicks() == null || request.getScopeNicks().size() == 0) {
            result.setSuccess(false);
            BridgeResponse.Error failedResult = BridgeResponse.UNKNOWN_ERROR;
            result.setSuccessScopes(skipResult.getAlreadyAuthedScopeNicks());
            if (skipResult.getRequestScopeNicks() != null) {
                Map<String, String> errorScopes = new HashMap<>();

                for (String scope : skipResult.getRequestScopeNicks()) {
                    errorScopes.put(scope, String.valueOf(failedResult.getErrorCode()));
                }
                result.setErrorScopes(errorScopes);
            }

            result.setErrorCode(String.valueOf(failedResult.getErrorCode()));
            result.setErrorMsg(failedResult.getErrorMessage());
            return result;
        }

        List<String> otherScopes = new ArrayList<>();
        List<String> deviceScopes = new ArrayList<>();
        // Uses the types found in the first step; if the skip result has no map, every scope is
        // treated as non-device and goes to the server.
        for (String scope : request.getScopeNicks()) {
            if (skipResult.getScopeTypeMap() == null || !"device".equals(skipResult.getScopeTypeMap().get(scope))) {
                otherScopes.add(scope);
            } else {
                deviceScopes.add(scope);
            }
        }

        //如果otherScopes为0，则都从本地取值
        if (otherScopes.size() == 0) {
            // Only device scopes were accepted, so no server call is needed; each grant is stored
            // as "1" under the key built with request.getAppId() as target.
            for (String deviceScope : deviceScopes) {
                RVProxy.get(KVStorageProxy.class).putString(
                        request.getAppId(),
                        buildPermissionKey(app, request.getAppId(), deviceScope),
                        "1");
            }

            result.setSuccess(true);

            try {
                Map<String, String> authExtInfo = result.getExtInfo();
                if (authExtInfo == null) {
                    authExtInfo = new HashMap<>();
                }
                // The token comes from the skip result and may be null; any exception while
                // building extInfo is only logged and does not change success.
                authExtInfo.put("accessToken", skipResult.getValidAccessToken());
                result.setExtInfo(authExtInfo);
            } catch (Exception e) {
                RVLogger.e("TRVLink", "return accessToken error", e);
            }

            if (skipResult.getAlreadyAuthedScopeNicks() != null) {
                // Example: pending [b, c], already authed [a], accepted [b] gives successScopes
                // [b, a] and errorScopes {c: PC_USER_CANCEL}.
                request.getScopeNicks().addAll(skipResult.getAlreadyAuthedScopeNicks());
            }

            result.setSuccessScopes(request.getScopeNicks());

            Map<String, String> errorScopes = new HashMap<>();
            if (skipResult.getRequestScopeNicks() != null) {
                for (String scope : skipResult.getRequestScopeNicks()) {

                    if (!request.getScopeNicks().contains(scope)) {
                        errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                    }
                }
            }

            result.setErrorScopes(errorScopes);

            return result;
        }

        final AppModel mainAppModel = app.getData(AppModel.class);
        // Same invokerAppId priority as in the first step: ISV id, then template id, then main app
        // id.
        String invokerAppId = mainAppModel.getAppId();

        if (mainAppModel.getAppInfoModel().getTemplateConfig() != null && mainAppModel
                .getAppInfoModel().getTemplateConfig().getTemplateId() != null) {
            invokerAppId = mainAppModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }

        if (!TextUtils.isEmpty(request.getIsvAppId())) {
            invokerAppId = request.getIsvAppId();
        }
        //先判断本地有无accessToken，调用不同接口
        if (TextUtils.isEmpty(skipResult.getValidAccessToken())) {
            // 无accessToken构造mtop接口
            SendMtopParams sendMtopParams = new SendMtopParams(
                    mainAppModel.getAppId(),
                    app.getStartParams()
            );

            // Only non-device scopes are sent as authScopes; device scopes are recorded locally
            // once the token call succeeds.
            JSONArray scopeNickJSONArray = new JSONArray();
            scopeNickJSONArray.addAll(otherScopes);
            sendMtopParams.addData("mainAppId", mainAppModel.getAppId());
            sendMtopParams.addData("invokerAppId", invokerAppId);
            sendMtopParams.addData("authScopes", scopeNickJSONArray.toJSONString());
            sendMtopParams.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            sendMtopParams.v = "1.0";
            sendMtopParams.needLogin = true;
            Map<String, String> headers = new HashMap<>();
            headers.put("appId", invokerAppId);
            sendMtopParams.setHeaders(headers);

            // A null response matches neither branch below, so the result is returned with success
            // unset.
            SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
            if (sendMtopResponse != null && sendMtopResponse.success) {
                //获取accesstoken
                try {
                    if (sendMtopResponse.data != null && sendMtopResponse.data.length > 0) {
                        String dataStr = new String(sendMtopResponse.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject jsonObject = JSON.parseObject(dataStr);
                            jsonObject = jsonObject.getJSONObject("data");
                            // A non-empty "data" object counts as success; an absent or empty one
                            // falls out of the try block to the final return with success unset.
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                result.setSuccess(true);
                                //本地永久缓存accessToken
                                RVProxy.get(KVStorageProxy.class).putString(request.getAppId(), buildPermissionKey(app, app.getData(AppModel.class).getAppInfoModel().getAppKey() + "token"), jsonObject.toJSONString());
                                //本地用户授权缓存
                                for (String otherScope : otherScopes) {
                                    // Flags written here are what the first step checks for
                                    // non-device scopes while the token is valid.
                                    RVProxy.get(KVStorageProxy.class).putString(request.getAppId(), buildPermissionKey(app, otherScope + "scope"), "true");
                                }

                                for (String deviceScope : deviceScopes) {
                                    // Device grants use the three-argument key and "1", matching
                                    // what the first step looks up.
                                    RVProxy.get(KVStorageProxy.class).putString(request.getAppId(), buildPermissionKey(app, request.getAppId(), deviceScope), "1");
                                }

                                if (skipResult.getAlreadyAuthedScopeNicks() != null) {
                                    request.getScopeNicks().addAll(skipResult.getAlreadyAuthedScopeNicks());
                                }

                                // successScopes is the accepted list plus the already-authed
                                // scopes; pending scopes not in it become PC_USER_CANCEL.
                                result.setSuccessScopes(request.getScopeNicks());

                                Map<String, String> errorScopes = new HashMap<>();
                                if (skipResult.getRequestScopeNicks() != null) {
                                    for (String scope : skipResult.getRequestScopeNicks()) {
                                        if (!request.getScopeNicks().contains(scope)) {
                                            errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                                        }
                                    }
                                }
                                result.setErrorScopes(errorScopes);

                                try {
                                    // The new token and optional publicInfo go to extInfo; a parse
                                    // error here is logged and the call still reports success.
                                    String accessToken = jsonObject.getString("accessToken");
                                    Map<String, String> authExtInfo = result.getExtInfo();
                                    if (authExtInfo == null) {
                                        authExtInfo = new HashMap<>();
                                    }

                                    authExtInfo.put("accessToken", accessToken);
                                    if (jsonObject.containsKey("publicInfo")) {
                                        authExtInfo.put("publicInfo", jsonObject.getJSONObject("publicInfo").toJSONString());
                                    }


                                    result.setExtInfo(authExtInfo);


                                } catch (Exception e) {
                                    RVLogger.e("TRVLink", "parseObject error", e);
                                }
                                return result;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse or storage exception marks accepted pending scopes with code "6" and
                    // the others as cancelled, and the exception message becomes errorMsg.
                    result.setSuccess(false);
                    result.setSuccessScopes(skipResult.getAlreadyAuthedScopeNicks());
                    Map<String, String> errorScopes = new HashMap<>();

                    if (skipResult.getRequestScopeNicks() != null) {
                        for (String scope : skipResult.getRequestScopeNicks()) {

                            if (request.getScopeNicks().contains(scope)) {
                                errorScopes.put(scope, String.valueOf(6));
                            } else {
                                errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                            }
                        }
                    }

                    result.setErrorScopes(errorScopes);
                    result.setErrorCode(String.valueOf(6));
                    result.setErrorMsg(e.getMessage());
                    RVLogger.e("TRVLink", "requestRecentlyApp onSuccess parseObject error", e);
                }
            } else if (sendMtopResponse != null) {
                //token/get接口异常
                result.setSuccess(false);
                result.setSuccessScopes(skipResult.getAlreadyAuthedScopeNicks());
                Map<String, String> errorScopes = new HashMap<>();

                if (skipResult.getRequestScopeNicks() != null) {
                    for (String scope : skipResult.getRequestScopeNicks()) {
                        if (request.getScopeNicks().contains(scope)) {
                            errorScopes.put(scope, sendMtopResponse.errorCode);
                        } else {
                            errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                        }
                    }
                }
                result.setErrorScopes(errorScopes);
                result.setErrorCode(sendMtopResponse.errorCode);
                result.setErrorMsg(sendMtopResponse.errorMsg);
                result.setData(sendMtopResponse.data);
            }
        } else {
            // A valid token exists, so the accepted scopes are applied to it through auth.change
            // instead of fetching a new token.
            SendMtopParams sendMtopParams = new SendMtopParams(
                    mainAppModel.getAppId(),
                    app.getStartParams()
            );

            //构造mtop接口
            sendMtopParams.addData("accessToken", skipResult.getValidAccessToken());

            // Every accepted scope, device ones included, is sent as true; for example, [b, d]
            // gives {"b":true,"d":true}.
            JSONObject scopeAuthDiffsJSON = new JSONObject();
            for (String scope : request.getScopeNicks()) {
                scopeAuthDiffsJSON.put(scope, true);
            }
            sendMtopParams.addData("mainAppId", mainAppModel.getAppId());
            sendMtopParams.addData("invokerAppId", invokerAppId);
            sendMtopParams.addData("scopeAuthDiffs", scopeAuthDiffsJSON.toJSONString());
            sendMtopParams.api = "mtop.taobao.miniapp.auth.change";
            sendMtopParams.v = "1.0";
            sendMtopParams.needLogin = true;
            Map<String, String> headers = new HashMap<>();
            headers.put("appId", invokerAppId);
            sendMtopParams.setHeaders(headers);
            //调用auth.change接口
            SendMtopResponse sendMtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
            // As with token.get, a null response or an empty "data" object leaves success unset
            // and returns at the end.
            if (sendMtopResponse != null && sendMtopResponse.success) {
                try {
                    if (sendMtopResponse.data != null && sendMtopResponse.data.length > 0) {
                        String dataStr = new String(sendMtopResponse.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject jsonObject = JSON.parseObject(dataStr);
                            jsonObject = jsonObject.getJSONObject("data");

                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                result.setSuccess(true);

                                for (String scope : request.getScopeNicks()) {
                                    // The "true" flag is written for every accepted scope, device
                                    // scopes included; device scopes also get their "1" entry
                                    // below.
                                    RVProxy.get(KVStorageProxy.class).putString(request.getAppId(), buildPermissionKey(app, scope + "scope"), "true");
                                }

                                for (String deviceScope : deviceScopes) {
                                    RVProxy.get(KVStorageProxy.class).putString(request.getAppId(), buildPermissionKey(app, request.getAppId(), deviceScope), "1");
                                }

                                try {
                                    Map<String, String> authExtInfo = result.getExtInfo();
                                    if (authExtInfo == null) {
                                        authExtInfo = new HashMap<>();
                                    }
                                    // The existing token is returned unchanged, because
                                    // auth.change does not issue a new one here; publicInfo is
                                    // added when the response has it.
                                    authExtInfo.put("accessToken", skipResult.getValidAccessToken());
                                    if (jsonObject.containsKey("publicInfo")) {
                                        authExtInfo.put("publicInfo", jsonObject.getJSONObject("publicInfo").toJSONString());
                                    }
                                    result.setExtInfo(authExtInfo);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (skipResult.getAlreadyAuthedScopeNicks() != null) {
                                    request.getScopeNicks().addAll(skipResult.getAlreadyAuthedScopeNicks());
                                }
                                // Same success and cancel rule as the other success paths:
                                // accepted plus already authed succeed, and the remaining pending
                                // scopes are cancelled.
                                result.setSuccessScopes(request.getScopeNicks());

                                Map<String, String> errorScopes = new HashMap<>();
                                if (skipResult.getRequestScopeNicks() != null) {
                                    for (String scope : skipResult.getRequestScopeNicks()) {
                                        if (!request.getScopeNicks().contains(scope)) {
                                            errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                                        }
                                    }
                                }
                                result.setErrorScopes(errorScopes);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Same failure shape as the token.get exception path, with code "6" for
                    // accepted scopes and the exception message as errorMsg.
                    result.setSuccess(false);
                    result.setSuccessScopes(skipResult.getAlreadyAuthedScopeNicks());
                    Map<String, String> errorScopes = new HashMap<>();

                    if (skipResult.getRequestScopeNicks() != null) {
                        for (String scope : skipResult.getRequestScopeNicks()) {

                            if (request.getScopeNicks().contains(scope)) {
                                errorScopes.put(scope, String.valueOf(6));
                            } else {
                                errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                            }
                        }
                    }

                    result.setErrorScopes(errorScopes);
                    result.setErrorCode(String.valueOf(6));
                    result.setErrorMsg(e.getMessage());
                    RVLogger.e("TRVLink", "requestRecentlyApp onSuccess parseObject error", e);
                }
            } else if (sendMtopResponse != null) {
                //auth.change接口异常
                result.setSuccess(false);
                result.setSuccessScopes(skipResult.getAlreadyAuthedScopeNicks());
                Map<String, String> errorScopes = new HashMap<>();

                if (skipResult.getRequestScopeNicks() != null) {
                    for (String scope : skipResult.getRequestScopeNicks()) {
                        if (request.getScopeNicks().contains(scope)) {
                            errorScopes.put(scope, sendMtopResponse.errorCode);
                        } else {
                            errorScopes.put(scope, ERROR_CODE_CANCEL_TRIVER);
                        }
                    }
                }
                result.setErrorScopes(errorScopes);
                result.setErrorCode(sendMtopResponse.errorCode);
                result.setErrorMsg(sendMtopResponse.errorMsg);
                result.setData(sendMtopResponse.data);
            }
        }

        // Reached by the auth.change success path and by any path that left success unset, such as
        // a null response or empty data.
        return result;
    }


    /**
     * True when the main app has a PermissionModel. Otherwise true only when a non-empty ISV id
     * differs from the main app id and a plugin with that id has a permission, found in the app
     * info's plugin list or in the resource package pool. A null appModel gives false. For
     * example, main "A" without config, ISV "P" whose pooled plugin has a permission, gives true.
     */
    private static boolean needAuth(AppModel appModel, String isvAppId) {
        if (appModel != null) {
            if (appModel.getPermissionModel() != null) {
                return true;
            }
            if (!TextUtils.equals(appModel.getAppId(), isvAppId) && !TextUtils.isEmpty(isvAppId)) {
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                if (plugins != null) {
                    for (PluginModel plugin : plugins) {
                        if (TextUtils.equals(plugin.getAppId(), isvAppId)) {
                            if (plugin.getPermission() != null) {
                                return true;
                            }
                            // only the first matching plugin is checked
                            break;
                        }
                    }
                }
                // The pool lookup runs even when the plugin list held a match without permission,
                // and it accepts only a plugin package whose model id matches the ISV id.
                ResourcePackage resourcePackage = ResourcePackagePool.getInstance()
                        .getPackage(isvAppId);
                if (resourcePackage instanceof PluginResourcePackage) {
                    PluginModel pluginModel = ((PluginResourcePackage) resourcePackage)
                            .getPluginModel();
                    if (pluginModel != null && TextUtils.equals(pluginModel.getAppId(), isvAppId)) {
                        if (pluginModel.getPermission() != null) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Builds a key in the form userId + "_appid_" + appId + "_key_" + key. For example, user "u1",
     * app "A", key "scope.userInfoscope" gives "u1_appid_A_key_scope.userInfoscope". A null app
     * gives an empty app id, but getUserId is still called with it, and RVAccountService must be
     * registered.
     */
    public static String buildPermissionKey(App app, String key) {

        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("_appid_");
        sb.append(appId);
        sb.append("_key_");
        sb.append(key);
        return sb.toString();

    }

    /**
     * Builds a key in the form userId + "_" + app id + "_" + the key text after its first dot. An
     * empty targetAppId falls back to app.getAppId(), so app must then be non-null. For example,
     * "scope.camera" with target "A" gives "u1_A_camera". A key without a dot gives indexOf -1, so
     * the whole key is kept.
     */
    public static String buildPermissionKey(App app, String targetAppId, String key) {

        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String appId = "";
        if (TextUtils.isEmpty(targetAppId)) {
            appId = app.getAppId();
        } else {
            appId = targetAppId;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("_");
        sb.append(appId);
        sb.append("_");
        // Only the first dot is used, so "a.b.c" keeps "b.c".
        int keyPostion = key.indexOf(".");
        sb.append(key.substring(keyPostion + 1, key.length()));
        return sb.toString();

    }


    /**
     * Maps each requested scope to the "authRange" of its nativeApiScopeConfig entry. For a plugin
     * call (non-empty ISV id different from the main app id), the plugin's config is used, taken
     * from AuthenticationProxy or else built from the pooled plugin's permission JSON. When that
     * config exists, only it is consulted. Otherwise the main app's config from
     * AuthenticationProxy is used. Scopes with no entry are left out, and any exception is logged
     * and returns the entries collected so far.
     */
    private static Map<String, String> getScopeTypeMap(AppModel appModel, List<String> scopeNicks, String isvAppId) {
        Map<String, String> scopeTypeMap = new HashMap<>();

        if (appModel == null) {
            return scopeTypeMap;
        }

        try {
            //插件scope优先从插件的权限json配置中获取
            if (!TextUtils.equals(appModel.getAppId(), isvAppId) && !TextUtils.isEmpty(isvAppId)) {

                // A plugin config from AuthenticationProxy takes precedence over the permission
                // JSON carried by the plugin package.
                PermissionModel permissionModel = RVProxy.get(AuthenticationProxy.class).getPermissionModel(isvAppId);

                if (permissionModel == null) {
                    ResourcePackage resourcePackage = ResourcePackagePool.getInstance().getPackage(isvAppId);
                    if (resourcePackage instanceof PluginResourcePackage) {
                        PluginModel pluginModel = ((PluginResourcePackage) resourcePackage)
                                .getPluginModel();
                        if (pluginModel != null && TextUtils.equals(pluginModel.getAppId(), isvAppId)) {
                            if (pluginModel.getPermission() != null) {
                                permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                            }
                        }
                    }
                }

                // A plugin without usable config falls through to the main app's config instead of
                // returning an empty map.
                if (permissionModel != null && permissionModel.getNativeApiScopeConfig() != null) {
                    JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();

                    for (String scopeNick : scopeNicks) {
                        if (nativeApiScopeConfig.get(scopeNick) != null) {
                            // Each config entry must be a JSON object; its "authRange" value, for
                            // example "device", becomes the scope's type.
                            scopeTypeMap.put(scopeNick, nativeApiScopeConfig.getJSONObject(scopeNick).getString("authRange"));
                        }
                    }
                    return scopeTypeMap;
                }
            }

            // Main-app path: a missing model or config returns an empty map, which makes every
            // scope a non-device scope for the caller.
            PermissionModel permissionModel = RVProxy.get(AuthenticationProxy.class).getPermissionModel(appModel.getAppId());
            if (permissionModel == null) {
                return scopeTypeMap;
            }
            JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
            if (nativeApiScopeConfig == null) {
                return scopeTypeMap;
            }

            for (String scopeNick : scopeNicks) {
                if (nativeApiScopeConfig.get(scopeNick) != null) {
                    scopeTypeMap.put(scopeNick, nativeApiScopeConfig.getJSONObject(scopeNick).getString("authRange"));
                }
            }

        } catch (Exception e) {
            RVLogger.e("TRVLink", "getScopeTypeMap error", e);
        }

        return scopeTypeMap;
    }

}
