/*
 * Builds the permission status rows for a mini-app by merging grants stored on the device with the
 * result of a remote authorization check. The public get first asks the authentication proxy for
 * the current user's per-scope grants and turns each one into a local row. It then appends the
 * rows from requestAuthCheck. requestAuthCheck sends locally stored scopes with a stored access
 * token to a remote check API, makes a row for each status returned, and adds a denied row for
 * each stored scope the response left out. getLocalApiDisplayName supplies every row's label.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.triver.utils.PermissionUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatusGetter {
    /**
     * Last-resort labels keyed by API or scope name. A scope found neither here nor in any
     * permission config gets a null displayName.
     */
    private static final ConcurrentHashMap<String, String> SHOW_PERMISSION_DIALOG_API_MAP = new ConcurrentHashMap<>();

    static {
        SHOW_PERMISSION_DIALOG_API_MAP.put("getLocation", "地理位置");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.location", "地理位置");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.audioRecord", "麦克风");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.scan", "相机");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.camera", "相机");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.album", "相册");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveImage", "相册");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.stopAudioRecord", "麦克风");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.cancelAudioRecord", "麦克风");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveVideoToPhotosAlbum", "相册");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.shareTokenImageSilent", "相册");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.userInfo", "用户信息");
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.addressList", "收货地址列表");
    }

    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo){
        // Defaults useToken to true, so the remote check runs whenever a usable stored token
        // exists.
        return get(appModel,dynamicPluginInfo, true);
    }
    
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo, boolean useToken) {
        List<StatusItemEntity> entities = new ArrayList<>();
        // If the proxy or the user extension is missing, no local rows are built and only the rows
        // from requestAuthCheck are returned.
        AuthenticationProxy ap = RVProxy.get(AuthenticationProxy.class);
        if (ap != null) {
            IUserInfoExtension extension = ExtensionPoint.as(IUserInfoExtension.class).create();
            if (extension != null) {
                Map<String, Boolean> localApiStatus = ap.getAllPermissions(extension.getUserId(), appModel.getAppId(), appModel);
                if (localApiStatus != null && localApiStatus.size() > 0) {
                    for (String scope : localApiStatus.keySet()) {
                        StatusItemEntity localEntity = new StatusItemEntity();
                        localEntity.isLocalApi = true;
                        localEntity.appId = appModel.getAppId();
                        localEntity.hasAccess = localApiStatus.get(scope);
                        localEntity.scopeName = scope;
                        localEntity.displayName = getLocalApiDisplayName(scope, appModel, dynamicPluginInfo);
                        entities.add(localEntity);
                    }
                }
            }
        }
        // Remote rows come after local ones. A scope known to both sources yields two rows, since
        // nothing here removes duplicates.
        List<StatusItemEntity> remoteApiStatus = requestAuthCheck(appModel, dynamicPluginInfo, useToken);
        entities.addAll(remoteApiStatus);
        return entities;
    }

    /**
     * Searches in a fixed order and takes the first "name" found: the app's own native API scope
     * config, then each plugin in the app info, then the dynamic plugins, then the fixed table.
     * For example, "scope.camera" with no config anywhere resolves to the table's camera label.
     */
    private static String getLocalApiDisplayName(String scope, AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        String displayName = null;
        try {
            if (appModel != null && appModel.getPermissionModel() != null  && appModel.getPermissionModel().getNativeApiScopeConfig() != null && appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope) != null) {
                displayName = appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope).getString("name"); 
            }
            // Unlike the first check, this one reads appModel without a null test. A null appModel
            // throws here and lands in the catch, which falls back to the table.
            if (displayName == null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                List plugins = appModel.getAppInfoModel().getPlugins();
                for (int i = 0; i < plugins.size(); i++) {
                    PluginModel pluginModel = (PluginModel) plugins.get(i);
                    if (pluginModel != null && pluginModel.getPermission() != null) {
                        // Each plugin's permission JSON is parsed again on every call. The break
                        // stops at the first plugin that defines the scope, so earlier plugins
                        // take precedence.
                        PermissionModel model = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (model != null && model.getNativeApiScopeConfig() != null
                                && model.getNativeApiScopeConfig().getJSONObject(scope) != null) {
                            displayName = model.getNativeApiScopeConfig().getJSONObject(scope).getString("name");
                            break;
                        }
                    }
                }
            }
            if (displayName == null && dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                for (PluginModel pluginModel : dynamicPluginInfo.getPluginModels()) {
                    if (pluginModel != null && pluginModel.getPermission() != null) {
                        PermissionModel model = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (model != null && model.getNativeApiScopeConfig() != null
                                && model.getNativeApiScopeConfig().getJSONObject(scope) != null) {
                            displayName = model.getNativeApiScopeConfig().getJSONObject(scope).getString("name");
                            break;
                        }
                    }
                }
            }
            if (displayName == null) {
                displayName = SHOW_PERMISSION_DIALOG_API_MAP.get(scope);
            }
        } catch (Exception e) {
            // Any exception during the lookup, such as a failed PluginModel cast, discards any
            // partial result and uses only the fixed table.
            displayName = SHOW_PERMISSION_DIALOG_API_MAP.get(scope);
        }
        return displayName;
    }


    public static List<StatusItemEntity> requestAuthCheck(final AppModel appModel, @Nullable final DynamicPluginInfo dynamicPluginInfo, boolean useToken) {
        List<StatusItemEntity> results = new ArrayList<>();
        // Holds the scopes the remote check answered, so the final local pass does not add a
        // second row for them.
        final Set<String> ranked = new HashSet<>();
        TBAccessToken accessToken = null;
        if(useToken){
            // The token is read from the app ID's storage under the key appKey + "token". An empty
            // or missing value leaves accessToken null, which skips the network call.
            String token = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
            if (!TextUtils.isEmpty(token)) {
                accessToken = new TBAccessToken(token);
            }
        }
        // With no token, or a token reported as failed, the request is skipped. The result then
        // holds only locally stored scopes, all marked denied.
        if (accessToken != null && !accessToken.isFailure()) {
            final TBAccessToken finalAccessToken = accessToken;
            RequestParams requestParams = new RequestParams() {
                @Override
                public Map<String, Object> toMap() {
                    // The request body carries only the scopes with a non-empty value stored under
                    // scope + "scope", serialized as a JSON array string, together with the raw
                    // token.
                    Map<String, Object> map = new HashMap<>();
                    JSONArray scopes = new JSONArray();
                    Set<String> scopeSet = new HashSet<>();
                    scopeSet.addAll(PermissionUtils.getAllScopes(appModel, dynamicPluginInfo));
                    for (String scope : scopeSet) {
                        String token = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), scope + "scope");
                        if (!TextUtils.isEmpty(token)) {
                            scopes.add(scope);
                        }
                    }
                    map.put("scopes", scopes.toJSONString());
                    map.put("accessToken", finalAccessToken.accessToken);
                    return map;
                }
            };
            requestParams.api = "mtop.taobao.miniapp.auth.check";
            requestParams.version = "1.0";
            ResponseDO response = RVProxy.get(INetworkProxy.class).execute(requestParams);
            // Only a successful response is parsed for statuses. A failed one is inspected only
            // for token expiry.
            if (response.success) {
                try {
                    if (response.data != null && response.data.length > 0) {
                        String resultString = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(resultString)) {
                            // The expected body is {"data":{"authStatus":{scope: boolean, ...}}}.
                            // A parse error is logged and leaves results empty before the local
                            // pass.
                            JSONObject object = JSON.parseObject(resultString).getJSONObject("data");
                            if (object != null && !object.isEmpty()) {
                                JSONObject rankedApi = object.getJSONObject("authStatus");//远程的鉴权结果
                                if (rankedApi != null && !rankedApi.isEmpty()) {
                                    for (String key : rankedApi.keySet()) {
                                        boolean hasAccessEntity = rankedApi.getBoolean(key);
                                        StatusItemEntity entity = new StatusItemEntity();
                                        entity.scopeName = key;
                                        // Remote keys use the same label lookup as local scopes,
                                        // so a scope with no config and no table entry gets a null
                                        // label.
                                        entity.displayName = getLocalApiDisplayName(key, appModel, dynamicPluginInfo);
                                        entity.hasAccess = hasAccessEntity;
                                        entity.isLocalApi = false;
                                        results.add(entity);
                                        // A key is recorded as answered whether the server granted
                                        // or denied it.
                                        ranked.add(key);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("StatusGetter", "requestRecentlyApp onSuccess parseObject error", e);
                }
            } else {
                // When the error code reports token expiry, the stored token is deleted, so later
                // calls skip the remote check until a new token is saved.
                if (TextUtils.equals(response.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token" );
                }
                if (response.data != null) {
                    try {
                        // Decodes with the platform default charset, unlike the explicit UTF-8 in
                        // the success path.
                        JSONObject jsonObject = JSONObject.parseObject(new String(response.data));
                        // Also deletes the token when the expiry appears in the body's "ret"
                        // field, compared as that exact JSON array string.
                        if (jsonObject != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", jsonObject.getString("ret"))) {
                            RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token" );
                        }
                    } catch (Exception e) {
                        RVLogger.e("StatusGetter", "requestAuthCheck onFailure parseObject error", e);
                    }
                }
            }
        }
        //本地已存储、但远程未返回结果的 scope
        Set<String> allScopes = new HashSet<>();
        // This pass runs whether the remote call was skipped, failed or succeeded.
        allScopes.addAll(PermissionUtils.getAllScopes(appModel, dynamicPluginInfo));
        for (String scope : allScopes) {
            if (ranked.contains(scope)) {
                continue;
            }
            String localToken = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), scope + "scope");
            if (!TextUtils.isEmpty(localToken)) {
                StatusItemEntity entity = new StatusItemEntity();
                entity.scopeName = scope;
                entity.displayName = getLocalApiDisplayName(scope, appModel, dynamicPluginInfo);
                // These scopes have a stored local value but got no remote status, so they are
                // reported as not granted.
                entity.hasAccess = false;
                entity.isLocalApi = false;
                results.add(entity);
            }
        }
        return results;
    }
}
