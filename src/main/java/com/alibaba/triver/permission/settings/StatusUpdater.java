/*
 * Applies a batch of permission-scope changes for one mini app. update routes local-API items
 * straight to the authentication proxy for the current user and sorts the rest into "on" and "off"
 * scope lists. When no remote scope is on, it revokes and deletes the stored access token and
 * marks the off scopes "false". Otherwise requestModifyAuthSettings sends the diff with the stored
 * token, first getting a new one from the on scopes when the token is missing or failed. Scope
 * state lives in key-value storage under the app id, and the token under appKey + "token".
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.permission.TBAccessToken;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地接口直接更新授权状态，非本地接口后台同步+本地更新授权状态
 */
public class StatusUpdater {
    /**
     * Supplies the app id (storage namespace), app key (token key prefix) and template id used in
     * every request and storage key below.
     */
    public TinyApp tinyApp;

    /**
     * Keeps the given app; it is read on every call, so it must be non-null before update runs.
     */
    public StatusUpdater(TinyApp tinyApp){
        this.tinyApp = tinyApp;
    }

    /**
     * 用户数据更新接口
     */
    public void update(List<StatusItemEntity> list,Callback callback){
        // A null list returns at once without calling the callback; an empty list falls through
        // and reports success without touching the token.
        if(list == null){
            return;
        }

        // Remote scope names that are turned on or off; duplicates are kept as given and sent or
        // stored again.
        List<String> authonList = new ArrayList<>();
        List<String> authoffList = new ArrayList<>();

        // Either lookup may yield null, and the user id may be empty; then local items are skipped
        // silently but the batch can still report success.
        AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
        IUserInfoExtension userInfoService = ExtensionPoint.as(IUserInfoExtension.class).create();
        String userId = null;
        if(userInfoService != null){
            userId = userInfoService.getUserId();
        }

        for(StatusItemEntity statusItemEntity:list){
            if(statusItemEntity.isLocalApi){
                //状态视情况调用本地接口
                if(authenticationProxy != null && !TextUtils.isEmpty(userId)){
                    // Local items change state only here, and only through the proxy, never
                    // through key-value storage.
                    authenticationProxy.setPermissionState(userId,statusItemEntity.appId,statusItemEntity.scopeName,statusItemEntity.hasAccess);
                }
            }else {
                if(statusItemEntity.hasAccess){
                    authonList.add(statusItemEntity.scopeName);
                }else {
                    authoffList.add(statusItemEntity.scopeName);
                }
            }
        }

        // Authon holds only non-local scopes turned on, so a batch whose remote items are all
        // "off" revokes the token; a batch with no remote items leaves the token alone.
        if(authonList.isEmpty() && authoffList.isEmpty()){
            callback.onResult(true,null);
        }else if(authonList.isEmpty()){
            //全部关闭的情况 直接删除access_token
            invalidAccessToken();
            // Each off scope is stored under the key name + "scope", so "scope.userInfo" becomes
            // "scope.userInfoscope" with value "false".
            KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
            for (String off : authoffList) {
                kvStorageProxy.putString(tinyApp.getAppId(), off + "scope", "false");
            }
            // Success is reported without waiting for the token revocation request, whose outcome
            // is not observed.
            callback.onResult(true,null);
        }else {
            // Reached when at least one remote scope is on, whether or not any are off.
            requestModifyAuthSettings(authonList,authoffList,callback);
        }
    }

    /**
     * 删除accesstoken 全部关闭时调用
     */
    public BridgeResponse invalidAccessToken() {
        // Reads the stored token JSON for this app key and takes its accessToken; without one
        // nothing is sent or removed.
        TBAccessToken token = null;
        String accessToken = null;
        KVStorageProxy storageProxy =  RVProxy.get(KVStorageProxy.class);
        String tokenStr = storageProxy.getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        if (!TextUtils.isEmpty(tokenStr)) {
            token = new TBAccessToken(tokenStr);
        }
        if (token != null) {
            accessToken = token.accessToken;
        }

        if (TextUtils.isEmpty(accessToken)) {
            // The caller in update ignores this return value, so a missing token still leads to
            // success there.
            return BridgeResponse.UNAUTHORIZED_USERINFO_ERROR;
        }
        final String finalAccessToken = accessToken;

        // Builds the request body on demand from the captured token and the current app key.
        RequestParams params = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("accessToken", finalAccessToken);
                paramMap.put("appKey", tinyApp.getAppKey());
                return paramMap;
            }
        };

        params.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        params.version = "1.0";
        INetworkProxy networkProxy = RVProxy.get(INetworkProxy.class);
        // Fire-and-forget: both listener methods are empty, so server failure does not stop the
        // local removal below.
        networkProxy.executeAsync(params, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO rdo) {

            }

            @Override
            public void onFailure(ResponseDO rdo) {

            }
        });

        // The token is deleted right after dispatch, so a later requestModifyAuthSettings finds no
        // token and takes the authorize path.
        storageProxy.remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        return BridgeResponse.SUCCESS;
    }

    /**
     * 请求后台接口更新授权状态
     */
    public void requestModifyAuthSettings(
            final List<String> scopeNicks,
            final List<String> invalidScopeNicks,
            final Callback callback) {
        final KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        // The token is read from the same key that invalidAccessToken removes and the authorize
        // path writes.
        String tokenStr = kvStorageProxy.getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");

        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(tokenStr)) {
            accessToken = new TBAccessToken(tokenStr);
        }

        // A missing or failed token means the diff cannot be sent. Only the "on" scopes are used
        // to obtain a new token, and the "off" scopes are then sent with that new token.
        if (accessToken == null || accessToken.isFailure()) {
            //accessToken已经过期了  先通过authorize来换取accessToken
            AuthorizeParams params = new AuthorizeParams(tinyApp.getAppId(), TextUtils.isEmpty(tinyApp.getTemplateId())?tinyApp.getAppId():tinyApp.getTemplateId(), scopeNicks);
            // The authorize request carries only the on scopes, plus the main app id and the
            // template id, falling back to the app id.
            params.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            params.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    //换取成功后 保存accessToken和授权状态
                    if (rdo != null && rdo.success) {
                        try {
                            byte[] data = rdo.data;
                            if (data != null && data.length > 0) {
                                // The response bytes are decoded as UTF-8 and expected to wrap the
                                // new token in a "data" object.
                                String dataStr = new String(data, Charset.forName("UTF-8"));
                                if (!TextUtils.isEmpty(dataStr)) {
                                    JSONObject obj = JSON.parseObject(dataStr);
                                    JSONObject tokenObj = obj.getJSONObject("data");
                                    if (tokenObj != null && !tokenObj.isEmpty()) {
                                        KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
                                        if(storage != null) {
                                            String tokenJson = tokenObj.toJSONString();
                                            // The whole "data" object is stored as the token JSON,
                                            // which later calls parse with TBAccessToken.
                                            storage.putString(tinyApp.getAppId(), tinyApp.getAppKey() + "token", tokenJson);
                                            // A token is stored only when the response has a
                                            // non-empty "data" object; scopes are then marked
                                            // "true" locally in the same order. Any parse error is
                                            // reported as a failure.
                                            for (String entity : scopeNicks) {
                                                storage.putString(tinyApp.getAppId(), entity + "scope", "true");
                                            }
                                            if (invalidScopeNicks.isEmpty()) {
                                                callback.onResult(true, null);
                                            } else if (new TBAccessToken(tokenJson).isFailure()) {
                                                // An unusable new token would only be asked for again.
                                                callback.onResult(false, null);
                                            } else {
                                                // The new token is now stored and was just checked
                                                // not to be a failure, so this second call takes the
                                                // diff branch. It sends all on and off scopes, for
                                                // example {"a":true,"b":false}.
                                                requestModifyAuthSettings(scopeNicks, invalidScopeNicks, callback);
                                            }
                                            // Returning here keeps the shared failure callback
                                            // below from firing after a handled result.
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Reached when the response is unsuccessful, has no data or no non-empty
                    // "data" object, when storage is unavailable, or when parsing throws.
                    callback.onResult(false, rdo != null ? rdo.errorMsg : null);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    callback.onResult(false, rdo != null ? rdo.errorMsg : null);
                }
            });
        }else {
            // With a usable token the full diff is sent in one request; local state changes only
            // after the server accepts it.
            final String accessTokenStr = accessToken.accessToken;
            RequestParams params = new RequestParams() {
                @Override
                public Map<String, Object> toMap() {
                    // Off scopes are written after on scopes, so a name in both lists ends as
                    // false.
                    JSONObject scopeObj = new JSONObject();
                    for (String on : scopeNicks) {
                        scopeObj.put(on, true);
                    }
                    for (String off : invalidScopeNicks) {
                        scopeObj.put(off, false);
                    }

                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("scopeAuthDiffs", scopeObj.toJSONString());
                    paramMap.put("accessToken", accessTokenStr);
                    paramMap.put("mainAppId", tinyApp.getAppId());
                    // The template id is preferred as invoker, matching the authorize request
                    // above.
                    paramMap.put("invokerAppId", TextUtils.isEmpty(tinyApp.getTemplateId())?tinyApp.getAppId():tinyApp.getTemplateId());
                    return paramMap;
                }
            };

            params.api = "mtop.taobao.miniapp.auth.change";
            params.version = "1.0";
            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    // Only after server success are scopes recorded locally: "true" for on,
                    // "false" for off, keyed by name + "scope".
                    for (String on : scopeNicks) {
                        kvStorageProxy.putString(tinyApp.getAppId(), on + "scope", "true");
                    }
                    for (String off : invalidScopeNicks) {
                        kvStorageProxy.putString(tinyApp.getAppId(), off + "scope", "false");
                    }
                    callback.onResult(true,null);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    // On this expiry code the stored token is dropped, so the next attempt
                    // re-authorizes instead of reusing it.
                    if (TextUtils.equals(rdo.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                        kvStorageProxy.remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                    }
                    JSONObject body = null;
                    try {
                        // The body is decoded with the platform default charset; a parse error
                        // leaves body null and skips the second expiry check.
                        body = rdo.data != null ? JSONObject.parseObject(new String(rdo.data)) : null;
                    } catch (Exception e) {
                    }
                    // The "ret" field must equal this exact JSON-array text; any other wording
                    // leaves the token in place.
                    if (body != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]",
                            body.getString("ret"))) {
                        kvStorageProxy.remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                    }
                    // Failure is reported even when the token was cleared, so the caller must
                    // retry to trigger re-authorization.
                    callback.onResult(false,rdo.errorMsg);
                }
            });
        }
    }

    /**
     * Request body for the token authorize call. The scope list is copied into a JSONArray when
     * the object is constructed, so later changes to the list are not sent.
     */
    public static class AuthorizeParams extends RequestParams {
        private String invokerAppId;
        private String mainAppId;
        private JSONArray authScopes;

        public AuthorizeParams(String mainAppId, String invokerAppId, List<String> authScopes) {
            this.invokerAppId = invokerAppId;
            this.mainAppId = mainAppId;
            this.authScopes = new JSONArray();
            this.authScopes.addAll(authScopes);
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("mainAppId", mainAppId);
            paramMap.put("invokerAppId", invokerAppId);
            // Scopes are sent as JSON array text, for example ["a","b"], not as a list object.
            paramMap.put("authScopes", authScopes.toJSONString());
            return paramMap;
        }
    }

    /**
     * Receives the outcome of update; msg is null on success and may be null on failure when no
     * response or error message exists.
     */
    public interface Callback{
        void onResult(boolean success,String msg);
    }
}
