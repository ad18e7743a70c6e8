/*
 * Pushes a user's edited authorization switches for a mini app to local storage and to the server,
 * then reports one combined result. updateSubscribe sorts the changed entities by type on a
 * network thread. Device permissions are written locally through the authentication proxy.
 * User-info scopes go through requestModifyAuthSettings, or through invalidAccessToken when only
 * revocations are pending, and subscription domains with their resources are serialized to JSON
 * and sent by updateDomain. The three request methods share the stored access token and per-scope
 * flags, kept in key-value storage under keys built from the app key, and a failed scope request
 * rolls the entities' authed flags back before the callback fires.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatusUpdaterNew {

    /**
     * When set, each method here passes its signature string and arguments to this object's
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives the combined outcome; the message is the same app resource string whether or not
     * the update succeeded.
     */
    public static interface Callback {
        void onResult(boolean success, String message);
    }

    /**
     * Returns at once: the work runs on the network executor and the callback fires on that
     * thread. If entities is null, or if any step throws, the callback is never invoked, because
     * the throwable is only logged.
     */
    public void updateSubscribe(final App app, final List<AuthStatusEntity> entities, final Callback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // success stays false unless every part succeeds. success2 tracks the
                        // scope requests and is copied into success only when the domain update
                        // also succeeds or has nothing to send.
                        boolean success = false;
                        try {
                            if (entities != null) {
                                boolean success2 = true;
                                List<AuthStatusEntity> scopeStatusList = new ArrayList<>();
                                List<AuthStatusEntity> domainStatusList = new ArrayList<>();
                                List<AuthStatusEntity> changedScopeList = new ArrayList<>();
                                boolean hasScope = false;
                                boolean hasDomain = false;
                                // Device and UserInfo entities have their changed flag cleared
                                // here, while changed Subscribe entities keep it until their JSON
                                // is built below. An unchanged entity of any type is still queued
                                // as a domain when one of its sub-entries is changed.
                                for (AuthStatusEntity entity : entities) {
                                    if (entity.isChanged()) {
                                        if (entity.getType() == AuthStatusEntity.AuthType.Device) {
                                            scopeStatusList.add(entity);
                                            entity.setChanged(false);
                                        } else if (entity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                            hasScope = true;
                                            changedScopeList.add(entity);
                                            entity.setChanged(false);
                                        } else if (entity.getType() == AuthStatusEntity.AuthType.Subscribe) {
                                            domainStatusList.add(entity);
                                            hasDomain = true;
                                        }
                                    } else if (entity.getSubAuthStatusList() != null && !entity.getSubAuthStatusList().isEmpty()) {
                                        // A domain counts as changed when any of its resources changed
                                        Iterator<AuthStatusEntity> it = entity.getSubAuthStatusList().iterator();
                                        while (true) {
                                            if (it.hasNext()) {
                                                if (it.next().isChanged()) {
                                                    domainStatusList.add(entity);
                                                    hasDomain = true;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Device permissions are applied locally, one call per entity with
                                // the current user id; no network request is made for them.
                                if (!scopeStatusList.isEmpty()) {
                                    AuthenticationProxy proxy = RVProxy.get(AuthenticationProxy.class);
                                    String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                                    for (AuthStatusEntity entity2 : scopeStatusList) {
                                        proxy.setPermissionState(userId, app.getAppId(), app, entity2.getKey(), null, entity2.isAuthed());
                                    }
                                }
                                List<String> authScopes = new ArrayList<>();
                                List<String> unauthScopes = new ArrayList<>();
                                // Every UserInfo entity is collected, not only the changed ones,
                                // so the request carries the full grant and revoke state. Example:
                                // A granted and changed, B revoked and unchanged gives authScopes
                                // [A] and unauthScopes [B].
                                if (hasScope) {
                                    for (AuthStatusEntity entity3 : entities) {
                                        if (entity3.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                            if (entity3.isAuthed()) {
                                                authScopes.add(entity3.getKey());
                                            } else {
                                                unauthScopes.add(entity3.getKey());
                                            }
                                        }
                                    }
                                }
                                // With at least one grant, a single request handles both lists. In
                                // the example, if it fails, A is in changedScopeList and in
                                // authScopes, so A is set back to false, while B was not changed
                                // and is left alone.
                                if (!authScopes.isEmpty()) {
                                    if (!StatusUpdaterNew.this.requestModifyAuthSettings(app, authScopes, unauthScopes)) {
                                        // Request failed: roll back the local switch states
                                        for (AuthStatusEntity entity4 : changedScopeList) {
                                            // Flips each changed scope back to the state it had
                                            // before the switch was toggled.
                                            if (unauthScopes.contains(entity4.getKey())) {
                                                entity4.setAuthed(true);
                                            } else if (authScopes.contains(entity4.getKey())) {
                                                entity4.setAuthed(false);
                                            }
                                        }
                                        success2 = false;
                                    }
                                } else if (!unauthScopes.isEmpty() && !StatusUpdaterNew.this.invalidAccessToken(app)) {
                                    for (AuthStatusEntity entity5 : changedScopeList) {
                                        if (unauthScopes.contains(entity5.getKey())) {
                                            entity5.setAuthed(true);
                                        }
                                    }
                                    success2 = false;
                                }
                                // Each domain becomes {domainKey, status} with status accept or
                                // reject, plus an optional resourceItems array built the same way
                                // from resourceKey. Changed flags on domains and resources are
                                // cleared as they are serialized, before the request result is
                                // known.
                                JSONArray domains = new JSONArray();
                                if (hasDomain) {
                                    for (AuthStatusEntity entity6 : domainStatusList) {
                                        JSONObject domain = new JSONObject();
                                        domain.put("domainKey", (Object) entity6.getKey());
                                        if (entity6.isAuthed()) {
                                            domain.put("status", (Object) "accept");
                                        } else {
                                            domain.put("status", (Object) "reject");
                                        }
                                        domains.add(domain);
                                        if (entity6.isChanged()) {
                                            entity6.setChanged(false);
                                        }
                                        if (entity6.getSubAuthStatusList() != null && !entity6.getSubAuthStatusList().isEmpty()) {
                                            JSONArray resources = new JSONArray();
                                            for (AuthStatusEntity resourceEntity : entity6.getSubAuthStatusList()) {
                                                JSONObject resource = new JSONObject();
                                                resource.put("resourceKey", (Object) resourceEntity.getKey());
                                                if (resourceEntity.isAuthed()) {
                                                    resource.put("status", (Object) "accept");
                                                } else {
                                                    resource.put("status", (Object) "reject");
                                                }
                                                resources.add(resource);
                                                if (resourceEntity.isChanged()) {
                                                    resourceEntity.setChanged(false);
                                                }
                                            }
                                            domain.put("resourceItems", (Object) resources);
                                        }
                                    }
                                }
                                // The domain update runs even when the scope step already failed;
                                // with an empty array, success2 alone decides the result.
                                if (domains.isEmpty() || StatusUpdaterNew.this.updateDomain(app, domains)) {
                                    success = success2;
                                }
                                callback.onResult(success, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(R.string.alj));
                            }
                        } catch (Throwable th) {
                            RVLogger.w(Log.getStackTraceString(th));
                        }
                    } else {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("updateSubscribe.(Lcom/alibaba/ariver/app/api/App;Ljava/util/List;Lcom/alibaba/triver/support/ui/auth/settings/StatusUpdaterNew$Callback;)V", new Object[]{this, app, entities, callback});
        }
    }

    /**
     * Sends the serialized domain list as the domainItems string field of a login-required request
     * and returns its success flag. Returns false without any request for null or empty input, a
     * null app or an app with no AppModel.
     */
    public boolean updateDomain(App app, JSONArray domains) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("updateDomain.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/fastjson/JSONArray;)Z", new Object[]{this, app, domains})).booleanValue();
        } else if (domains == null || domains.isEmpty() || app == null || app.getData(AppModel.class) == null) {
            return false;
        } else {
            SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
            param.addData("domainItems", domains.toJSONString());
            param.api = "mtop.taobao.openlink.miniapp.resource.authChange";
            param.v = "1.0";
            param.needLogin = true;
            return new SendMtopRequestClient().executeSync(app, null, param).success;
        }
    }

    /**
     * Revokes the app's stored access token on the server. Returns true when no token string is
     * stored or it carries no accessToken, since there is nothing to revoke. Otherwise it returns
     * the request's success, and the stored token is removed only on success. Returns false when
     * the app has no AppModel.
     */
    public boolean invalidAccessToken(App app) {
        IpChange ipChange = $ipChange;
        boolean invalidated = true;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel == null) {
                return false;
            }
            TBAccessToken token = null;
            // The token key is the app key plus the suffix token, passed through
            // buildPermissionKey, the same key that requestModifyAuthSettings reads, writes and
            // removes.
            String accessTokenJsonStr = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
            if (!TextUtils.isEmpty(accessTokenJsonStr)) {
                token = new TBAccessToken(accessTokenJsonStr);
            }
            String accessToken = token != null ? token.accessToken : null;
            if (TextUtils.isEmpty(accessToken)) {
                return true;
            }
            SendMtopParams param = new SendMtopParams(app.getAppId(), app.getStartParams());
            param.addData("accessToken", accessToken);
            param.addData("appKey", appModel.getAppInfoModel().getAppKey());
            param.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
            param.v = "1.0";
            param.needLogin = true;
            // This request goes through the inner mtop proxy with the app id also set as a header,
            // while the other requests here use SendMtopRequestClient.
            Map<String, String> header = new HashMap<>();
            header.put(MtopHeadUtils.KEY_APP_ID, app.getAppId());
            param.setHeaders(header);
            SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestInnerSync(param);
            if (response != null && response.success) {
                RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
            }
            if (response == null || !response.success) {
                invalidated = false;
            }
            return invalidated;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("invalidAccessToken.(Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, app})).booleanValue();
        }
    }

    /**
     * Sends the granted and revoked scope sets and mirrors them into storage on success. A missing
     * or failed token is first replaced by a token request for the granted scopes, which also
     * marks those scopes true; with no revocations that request alone counts as success. Returns
     * false when the app has no AppModel or the token request yields no usable data.
     */
    public boolean requestModifyAuthSettings(App app, List<String> authScopes, List<String> unauthScopes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel == null) {
                return false;
            }
            TBAccessToken token = null;
            String accessTokenJsonStr = RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
            if (!TextUtils.isEmpty(accessTokenJsonStr)) {
                token = new TBAccessToken(accessTokenJsonStr);
            }
            // Without a usable token, a new one is requested for the granted scopes only.
            // unauthScopes are then sent with the new token below.
            if (token == null || token.isFailure()) {
                // No usable token: request a new one for the granted scopes
                SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
                JSONArray array = new JSONArray();
                array.addAll(authScopes);
                param.addData("authScopes", array.toJSONString());
                param.api = "mtop.taobao.openlink.miniapp.auth.token.get";
                param.needLogin = true;
                param.v = "1.0";
                // executeSync returns the response directly, so the calling thread waits for the
                // server.
                SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(app, null, param);
                if (!response.success || response.data == null) {
                    return false;
                }
                // response.data holds a JSON string. A null or empty object counts as failure, so
                // neither the token nor any scope flag is stored.
                JSONObject tokenJson = JSONObject.parseObject(response.data);
                if (tokenJson == null || tokenJson.isEmpty()) {
                    return false;
                }
                KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
                if (storageProxy != null) {
                    storageProxy.putString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"), tokenJson.toJSONString());
                    for (String scope : authScopes) {
                        storageProxy.putString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope"), "true");
                    }
                }
                if (unauthScopes.isEmpty()) {
                    return true;
                }
                // Reparses the freshly fetched token so that its accessToken is sent with the
                // change request below.
                token = new TBAccessToken(tokenJson.toJSONString());
            }
            String accessToken = token.accessToken;
            SendMtopRequestClient.CommonParam param2 = new SendMtopRequestClient.CommonParam();
            // Maps each scope to its new state, for example {A:true, B:false}. A key present in
            // both lists ends up false, because revocations are put second.
            JSONObject scopeAuthDiffs = new JSONObject();
            for (String scope2 : authScopes) {
                scopeAuthDiffs.put(scope2, (Object) true);
            }
            for (String scope3 : unauthScopes) {
                scopeAuthDiffs.put(scope3, (Object) false);
            }
            param2.addData("scopeAuthDiffs", scopeAuthDiffs.toJSONString());
            param2.addData("accessToken", accessToken);
            param2.api = "mtop.taobao.miniapp.auth.change";
            param2.needLogin = true;
            param2.v = "1.0";
            SendMtopRequestClient.CommonResponse resp = new SendMtopRequestClient().executeSync(app, null, param2);
            // Per-scope flags are stored as the strings true or false under the scope name plus
            // the suffix scope, the same form the token request path writes for granted scopes.
            if (resp.success) {
                for (String scope4 : authScopes) {
                    RVProxy.get(KVStorageProxy.class).putString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, scope4 + "scope"), "true");
                }
                for (String scope5 : unauthScopes) {
                    RVProxy.get(KVStorageProxy.class).putString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, scope5 + "scope"), "false");
                }
            } else {
                // Drop the stored token once the server reports it expired
                if (TextUtils.equals(resp.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
                }
                // A parse error in the failure body is ignored and leaves failBody null, so only
                // the error code check above applies.
                JSONObject failBody = null;
                try {
                    failBody = resp.data != null ? JSONObject.parseObject(resp.data) : null;
                } catch (Exception e) {
                }
                // The second expiry form is matched by reading the ret field as a string and
                // requiring it to equal a one-element JSON array exactly. Removing the token makes
                // the next call take the token request path.
                if (failBody != null && TextUtils.equals("[\"" + "FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED" + "\"]", failBody.getString("ret"))) {
                    RVProxy.get(KVStorageProxy.class).remove(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
                }
            }
            return resp.success;
        }
        // Reached only when $ipChange is set, since every path in the branch above returns.
        return ((Boolean) ipChange.ipc$dispatch("requestModifyAuthSettings.(Lcom/alibaba/ariver/app/api/App;Ljava/util/List;Ljava/util/List;)Z", new Object[]{this, app, authScopes, unauthScopes})).booleanValue();
    }
}
