/*
 * Builds the lists of authorization states shown on a mini-app's permission settings screen.
 * getAuthStatus gathers device permissions from AuthenticationProxy, plus the authSetting and
 * subscriptionsSetting data from PermissionSettingPointImpl, into AuthStatusEntity items. The
 * deprecated get overloads put local permissions first and then append what requestAuthCheck
 * returns. requestAuthCheck queries a server auth-check API with a cached access token and falls
 * back to locally stored scopes. getLocalApiDisplayName resolves a readable name for each scope
 * key, and buildPermissionKey forms the storage keys that requestAuthCheck reads and removes.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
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
import com.alibaba.triver.extensions.PermissionSettingPointImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.support.ui.SupportUiUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;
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
     * When non-null, each method hands its call to this object's ipc$dispatch, passing the method
     * signature string and the arguments, and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Fallback display-name resource ids per scope or API key, used by getLocalApiDisplayName only
     * when no name comes from the app or plugin permission config. Several keys share one string;
     * for example, scope.scan and scope.camera both map to R.string.ajl.
     */
    private static final ConcurrentHashMap<String, Integer> SHOW_PERMISSION_DIALOG_API_MAP;

    static {
        SHOW_PERMISSION_DIALOG_API_MAP = new ConcurrentHashMap<>();
        SHOW_PERMISSION_DIALOG_API_MAP.put("getLocation", R.string.akr);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.location", R.string.akr);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.audioRecord", R.string.aks);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.scan", R.string.ajl);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.camera", R.string.ajl);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.album", R.string.al3);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveImage", R.string.al3);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.stopAudioRecord", R.string.aks);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.cancelAudioRecord", R.string.aks);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveVideoToPhotosAlbum", R.string.al3);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.shareTokenImageSilent", R.string.al3);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.userInfo", R.string.alo);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.addressList", R.string.aiz);
    }

    /**
     * Returns entries in three groups, in this order: Device entries for each key from
     * getAllPermissions, UserInfo entries for authSetting keys not already in that map, and
     * Subscribe entries from subscriptionsSetting. An empty list is returned when the setting
     * point yields null.
     */
    public static List<AuthStatusEntity> getAuthStatus(App app) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getAuthStatus.(Lcom/alibaba/ariver/app/api/App;)Ljava/util/List;", new Object[]{app});
        }
        List<AuthStatusEntity> authStatuses = new ArrayList();
        // The setting point refers to the app only through a weak reference. getSetting with an
        // empty string and false gives the JSON whose authSetting and subscriptionsSetting fields
        // are read below.
        PermissionSettingPointImpl settingPoint = new PermissionSettingPointImpl();
        settingPoint.setNode(new WeakReference<>(app));
        JSONObject userAuthInfoJson = settingPoint.getSetting("", false);
        if (userAuthInfoJson != null) {
            JSONObject deviceUserInfo = userAuthInfoJson.getJSONObject("authSetting");
            JSONArray userInfo = userAuthInfoJson.getJSONArray("subscriptionsSetting");
            // The keys of this map become Device entries and are also used below to skip
            // duplicates from authSetting.
            Map<String, Boolean> map = RVProxy.get(AuthenticationProxy.class).getAllPermissions(RVProxy.get(RVAccountService.class).getUserId(app), app.getAppId(), app.getData(AppModel.class), app, app.getActivePage());
            for (String key : map.keySet()) {
                AuthStatusEntity atuhStatus = new AuthStatusEntity();
                atuhStatus.setType(AuthStatusEntity.AuthType.Device);
                atuhStatus.setAuthed(map.get(key).booleanValue());
                atuhStatus.setKey(key);
                atuhStatus.setName(getLocalApiDisplayName(key, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                authStatuses.add(atuhStatus);
            }
            if (deviceUserInfo != null) {
                for (String key2 : deviceUserInfo.keySet()) {
                    // A key present in both sources appears once, as Device, carrying the value
                    // from the permission map. For example, scope.camera in both the map and
                    // authSetting yields a single Device entry.
                    if (!map.containsKey(key2)) {
                        AuthStatusEntity userAuthStatus = new AuthStatusEntity();
                        userAuthStatus.setType(AuthStatusEntity.AuthType.UserInfo);
                        userAuthStatus.setAuthed(deviceUserInfo.getBooleanValue(key2));
                        userAuthStatus.setKey(key2);
                        userAuthStatus.setName(getLocalApiDisplayName(key2, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                        authStatuses.add(userAuthStatus);
                    }
                }
            }
            if (userInfo != null) {
                int size = userInfo.size();
                for (int i = 0; i < size; i++) {
                    // Each array element is turned back into a string and parsed into the model.
                    // The domain entry counts as authed only when its status equals accept
                    // ignoring case, so any other status, or a null one, counts as not authed.
                    SubscribeDomainItemModel domainItemModel = JSONObject.parseObject(userInfo.getString(i), SubscribeDomainItemModel.class);
                    AuthStatusEntity domainAuthStatus = new AuthStatusEntity();
                    domainAuthStatus.setName(domainItemModel.getDomainName());
                    domainAuthStatus.setType(AuthStatusEntity.AuthType.Subscribe);
                    domainAuthStatus.setKey(domainItemModel.getDomainKey());
                    domainAuthStatus.setAuthed("accept".equalsIgnoreCase(domainItemModel.getStatus()));
                    domainAuthStatus.setTitle(domainItemModel.getTipLabel());
                    // Resource items become child entries of the domain entry and get no title.
                    // When there are no resource items, the child list is left unset.
                    if (domainItemModel.getResourceItems() != null) {
                        List<AuthStatusEntity> subAuthStatusList = new ArrayList();
                        for (SubscribeResouceItemModel itemModel : domainItemModel.getResourceItems()) {
                            AuthStatusEntity resourceAuthStatus = new AuthStatusEntity();
                            resourceAuthStatus.setType(AuthStatusEntity.AuthType.Subscribe);
                            resourceAuthStatus.setName(itemModel.getName());
                            resourceAuthStatus.setAuthed("accept".equalsIgnoreCase(itemModel.getStatus()));
                            resourceAuthStatus.setKey(itemModel.getResourceKey());
                            subAuthStatusList.add(resourceAuthStatus);
                        }
                        domainAuthStatus.setSubAuthStatusList(subAuthStatusList);
                    }
                    authStatuses.add(domainAuthStatus);
                }
            }
        }
        return authStatuses;
    }

    /**
     * Same as the three-argument get, with checkTapAuth set to true.
     */
    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return get(appModel, dynamicPluginInfo, true);
        }
        return (List) ipChange.ipc$dispatch("get.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/resource/api/models/DynamicPluginInfo;)Ljava/util/List;", new Object[]{appModel, dynamicPluginInfo});
    }

    /**
     * Local permissions come first, each marked isLocalApi, followed by the entries from
     * requestAuthCheck. requestAuthCheck runs in every case, so with no AuthenticationProxy or an
     * empty permission map only its entries are returned.
     */
    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo, boolean checkTapAuth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("get.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/resource/api/models/DynamicPluginInfo;Z)Ljava/util/List;", new Object[]{appModel, dynamicPluginInfo, new Boolean(checkTapAuth)});
        }
        List<StatusItemEntity> statusItemEntityList = new ArrayList();
        AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
        if (authenticationProxy != null) {
            // No App or Page is available here, so null is passed to the user-id lookup and for
            // the app and page arguments.
            Map<String, Boolean> allPermissions = authenticationProxy.getAllPermissions(RVProxy.get(RVAccountService.class).getUserId(null), appModel.getAppId(), appModel, null, (Page) null);
            if (allPermissions != null && allPermissions.size() > 0) {
                for (String key : allPermissions.keySet()) {
                    StatusItemEntity entity = new StatusItemEntity();
                    entity.isLocalApi = true;
                    entity.appId = appModel.getAppId();
                    entity.hasAccess = allPermissions.get(key).booleanValue();
                    entity.scopeName = key;
                    entity.displayName = getLocalApiDisplayName(key, appModel, dynamicPluginInfo);
                    statusItemEntityList.add(entity);
                }
            }
        }
        statusItemEntityList.addAll(requestAuthCheck(appModel, dynamicPluginInfo, checkTapAuth));
        return statusItemEntityList;
    }

    /**
     * Tries sources in this order and stops at the first match: the app's native API scope config,
     * then each static plugin's permission config, then each dynamic plugin's config. If none has
     * a name, it uses the fallback resource map, and otherwise it logs and returns an empty
     * string. For example, scope.camera with no name in any config returns the localized string
     * from its map entry.
     */
    private static String getLocalApiDisplayName(String localName, AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getLocalApiDisplayName.(Ljava/lang/String;Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/resource/api/models/DynamicPluginInfo;)Ljava/lang/String;", new Object[]{localName, appModel, dynamicPluginInfo});
        }
        String name = null;
        try {
            // Each link of the chain is null-checked, so a missing permission model or an absent
            // key falls through to the next source.
            if (!(appModel == null || appModel.getPermissionModel() == null || appModel.getPermissionModel().getNativeApiScopeConfig() == null || appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(localName) == null)) {
                name = appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(localName).getString("name");
            }
            if (!(name != null || appModel == null || appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getPlugins() == null)) {
                for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                    if (!(pluginModel == null || pluginModel.getPermission() == null)) {
                        // The plugin's permission JSON is parsed again on every call. The first
                        // plugin whose config contains localName ends the loop.
                        PermissionModel permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (!(permissionModel == null || permissionModel.getNativeApiScopeConfig() == null || permissionModel.getNativeApiScopeConfig().getJSONObject(localName) == null)) {
                            name = permissionModel.getNativeApiScopeConfig().getJSONObject(localName).getString("name");
                            break;
                        }
                    }
                }
            }
            // Dynamic plugins are consulted only when neither the app nor its static plugins
            // supplied a name.
            if (!(name != null || dynamicPluginInfo == null || dynamicPluginInfo.getPluginModels() == null)) {
                for (PluginModel pluginModel2 : dynamicPluginInfo.getPluginModels()) {
                    if (!(pluginModel2 == null || pluginModel2.getPermission() == null)) {
                        PermissionModel permissionModel2 = PermissionModel.generateFromJSON(pluginModel2.getPermission());
                        if (!(permissionModel2 == null || permissionModel2.getNativeApiScopeConfig() == null || permissionModel2.getNativeApiScopeConfig().getJSONObject(localName) == null)) {
                            name = permissionModel2.getNativeApiScopeConfig().getJSONObject(localName).getString("name");
                            break;
                        }
                    }
                }
            }
            if (name != null) {
                return name;
            }
            if (SHOW_PERMISSION_DIALOG_API_MAP.get(localName) != null) {
                return InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(localName).intValue());
            }
            RVLogger.d("Triver", "get" + localName + "scope info error");
            return "";
        } catch (Exception e) {
            if (SHOW_PERMISSION_DIALOG_API_MAP.get(localName) != null) {
                return InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(localName).intValue());
            }
            RVLogger.d("Triver", "get" + localName + "scope info error");
            return "";
        }
    }

    /**
     * Builds keys of the form userId_appid_<appId>_key_<key>, so stored values are separate per
     * user. For example, user 42, app 1001 and key scope.userInfoscope give
     * 42_appid_1001_key_scope.userInfoscope. Callers append token to the app key for the access
     * token and scope to each scope name for stored scopes.
     */
    public static String buildPermissionKey(String appId, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("buildPermissionKey.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{appId, key});
        }
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_appid_" + appId + "_key_" + key;
    }

    /**
     * Returns non-local entries: first those the server reports in data.authStatus, then, for each
     * stored scope the server did not report, an entry with hasAccess false. The server is
     * contacted only when checkTapAuth is true and a cached token exists that isFailure does not
     * reject.
     */
    @Deprecated
    public static List<StatusItemEntity> requestAuthCheck(AppModel appModel, @Nullable final DynamicPluginInfo dynamicPluginInfo, boolean checkTapAuth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("requestAuthCheck.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/resource/api/models/DynamicPluginInfo;Z)Ljava/util/List;", new Object[]{appModel, dynamicPluginInfo, new Boolean(checkTapAuth)});
        }
        List<StatusItemEntity> entityList = new ArrayList();
        // Holds the scopes the server answered for, so the fallback loop below does not add them a
        // second time.
        Set<String> hasFound = new HashSet();
        TBAccessToken token = null;
        if (checkTapAuth) {
            // The token is stored under the app key plus the token suffix, in the key-value
            // storage namespace for this app id.
            String accessToken = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), buildPermissionKey(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token"));
            if (!TextUtils.isEmpty(accessToken)) {
                token = new TBAccessToken(accessToken);
            }
        }
        final TBAccessToken finalToken = token;
        if (!(finalToken == null || finalToken.isFailure())) {
            final AppModel appModel2 = appModel;
            // These request params send only the scopes that have a stored value, together with
            // the access token. The scope set is worked out when toMap runs, not when the params
            // object is built.
            RequestParams params = new RequestParams(appModel.getAppId(), null) {
                public static transient volatile IpChange $ipChange;

                public Map<String, Object> toMap() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (Map) ipChange.ipc$dispatch("toMap.()Ljava/util/Map;", new Object[]{this});
                    }
                    Map<String, Object> param = new HashMap();
                    JSONArray jsonArray = new JSONArray();
                    // Copying into a HashSet drops duplicate scopes that come from both the app
                    // and its plugins before the storage lookups.
                    Set<String> scopes = new HashSet<>(SupportUiUtils.getAllScopes(appModel2, dynamicPluginInfo));
                    for (String key : scopes) {
                        if (!TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(appModel2.getAppId(), StatusGetter.buildPermissionKey(appModel2.getAppId(), key + "scope")))) {
                            jsonArray.add(key);
                        }
                    }
                    // Scopes are sent as one JSON array string, for example ["scope.userInfo"],
                    // rather than as a list.
                    param.put("scopes", jsonArray.toJSONString());
                    param.put("accessToken", finalToken.accessToken);
                    return param;
                }
            };
            params.api = "mtop.taobao.miniapp.auth.check";
            params.version = "1.0";
            // execute hands back the response directly, so this method blocks until the request
            // returns.
            ResponseDO response = RVProxy.get(INetworkProxy.class).execute(params);
            if (response.success) {
                try {
                    // The body must decode to non-empty UTF-8 text. It is decoded once for this
                    // check and again for parsing, and the keys of data.authStatus map to boolean
                    // access flags.
                    if (!(response.data == null || response.data.length <= 0 || TextUtils.isEmpty(new String(response.data, Charset.forName("UTF-8"))))) {
                        JSONObject result = JSON.parseObject(new String(response.data, Charset.forName("UTF-8"))).getJSONObject("data");
                        if (!(result == null || result.isEmpty())) {
                            JSONObject authStatus = result.getJSONObject("authStatus");
                            if (!(authStatus == null || authStatus.isEmpty())) {
                                for (String key : authStatus.keySet()) {
                                    StatusItemEntity statusItemEntity = new StatusItemEntity();
                                    statusItemEntity.scopeName = key;
                                    statusItemEntity.displayName = getLocalApiDisplayName(key, appModel, dynamicPluginInfo);
                                    statusItemEntity.hasAccess = authStatus.getBoolean(key).booleanValue();
                                    statusItemEntity.isLocalApi = false;
                                    entityList.add(statusItemEntity);
                                    hasFound.add(key);
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // A parse failure is only logged. Entries added before the failure stay in the
                    // list, and the fallback loop below still runs.
                    RVLogger.e("StatusGetter", "requestRecentlyApp onSuccess parseObject error", exception);
                }
            } else {
                // Drop the cached access token once the server reports it as expired
                if (TextUtils.equals(response.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), buildPermissionKey(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token"));
                }
                try {
                    // A second form of expiry is detected in the body, where ret must equal this
                    // exact JSON array string. Either match removes the same cached token key, so
                    // later calls skip the server until a new token is stored.
                    if (response.data != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", JSONObject.parseObject(new String(response.data)).getString("ret"))) {
                        RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), buildPermissionKey(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token"));
                    }
                } catch (Exception exception) {
                    RVLogger.e("StatusGetter", "requestAuthCheck onFailure parseObject error", exception);
                }
            }
        }
        // This fallback also runs when there was no token or the request failed. In those cases
        // every stored scope is listed with hasAccess false.
        Set<String> scopes = new HashSet<>(SupportUiUtils.getAllScopes(appModel, dynamicPluginInfo));
        for (String key : scopes) {
            if (!hasFound.contains(key) && !TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), buildPermissionKey(appModel.getAppId(), key + "scope")))) {
                StatusItemEntity statusItemEntity2 = new StatusItemEntity();
                statusItemEntity2.scopeName = key;
                statusItemEntity2.displayName = getLocalApiDisplayName(key, appModel, dynamicPluginInfo);
                statusItemEntity2.hasAccess = false;
                statusItemEntity2.isLocalApi = false;
                entityList.add(statusItemEntity2);
            }
        }
        return entityList;
    }
}
