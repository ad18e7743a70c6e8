/*
 * Builds a single shared index of JS API permissions from JSON config. The preset string is
 * applied first, then the online "h5_jsapiPermission" value when a config service exists and
 * returns non-empty text, so online entries are merged on top. Each top-level key is a permission
 * name whose object gives a "level" and an optional "whitelist". putConfig files a
 * BridgePermission under its level and records the name, while setWhitelist appends whitelist
 * strings. isNeedCheckPermission and getLevelPermissionMap read this state afterwards, and nothing
 * in this class clears it.
 */
package com.alibaba.ariver.permission.config;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgePermission;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DomainPermissionConfig {
    /**
     * Optional hook; when it holds an IpChange, each method below forwards to it with its
     * signature string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AriverPermission:DomainPermissionConfig";
    public static final String LEVEL = "level";
    public static final String WHITELIST = "whitelist";
    /**
     * Level string as read by JSONUtils.getString, mapped to permission name and then to a
     * BridgePermission whose two constructor arguments are both that name.
     */
    private Map<String, Map<String, Permission>> levelPermissionMap = new HashMap<>();
    /**
     * Permission name to whitelist strings accumulated across every applied config; lists are
     * appended to, never replaced, so the same entry can appear twice.
     */
    private Map<String, List<String>> permissionWhiteList = new HashMap<>();
    /**
     * Every permission name that had a non-empty object in any applied config; backs
     * isNeedCheckPermission.
     */
    private Set<String> allPermission = new HashSet<>();
    /**
     * the instance of DomainPermissionConfig
     */
    private static DomainPermissionConfig instance;

    private DomainPermissionConfig() {
        initConfig();
    }

    /**
     * get the singleton of DomainPermissionConfig
     */
    public static DomainPermissionConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DomainPermissionConfig)ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/ariver/permission/config/DomainPermissionConfig;", new Object[0]);
        } else {
            // Created lazily on first call; the constructor parses all config, so the first caller
            // bears that cost.
            if (instance == null) {
                instance = new DomainPermissionConfig();
            }
            return instance;
        }
    }

    /**
     * 初始化 预置权限信息
     */
    private void initConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initConfig.()V", new Object[]{this});
        } else {
            String presetPermissionStr = ApiPermissionHelper.getPresetPermissionStr();
            long s = System.currentTimeMillis();
            // Preset goes first so the online pass adds to it: a name in both configs with
            // different levels ends up in both level maps, and its whitelists are concatenated.
            this.putConfig(presetPermissionStr);
            long e = System.currentTimeMillis();
            RVLogger.d("AriverPermission:DomainPermissionConfig", "put OFFLINE config speed time:" + (e - s));
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // Stays empty without a config service, which skips the online pass below.
            String onlineConfig = "";
            if (configService != null) {
                onlineConfig = configService.getConfig("h5_jsapiPermission", "");
                RVLogger.debug("AriverPermission:DomainPermissionConfig", "from online config  " + onlineConfig);
            }

            if (!TextUtils.isEmpty(onlineConfig)) {
                long onlineS = System.currentTimeMillis();
                this.putConfig(onlineConfig);
                long onlineE = System.currentTimeMillis();
                RVLogger.d("AriverPermission:DomainPermissionConfig", "put ONLINE config speed time:" + (onlineE - onlineS));
            }
        }
    }

    /**
     * 解析权限配置，设置白名单及预置权限列表
     */
    private void putConfig(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putConfig.(Ljava/lang/String;)V", new Object[]{this, config});
        } else if (TextUtils.isEmpty(config)) {
            RVLogger.d("AriverPermission:DomainPermissionConfig", "permissionConfig is empty");
        } else {
            JSONObject configObject = null;

            try {
                // A parse failure is logged and leaves configObject null, so the method logs
                // emptiness instead of throwing.
                configObject = JSONUtils.parseObject(config);
            } catch (Exception exception) {
                RVLogger.e("AriverPermission:DomainPermissionConfig", exception);
            }

            if (configObject != null && !configObject.isEmpty()) {
                for (String permissionName : configObject.keySet()) {
                    // Entries whose value is not a JSON object, e.g. "rpc": "x", are skipped with
                    // a log and leave no trace in any map.
                    if (!TextUtils.isEmpty(permissionName) && configObject.get(permissionName) instanceof JSONObject) {
                        JSONObject permissionObject = (JSONObject) configObject.get(permissionName);
                        if (permissionObject != null && !permissionObject.isEmpty()) {
                            String level = JSONUtils.getString(permissionObject, "level");
                            // Whitelist handling does not gate the rest: an object carrying only a
                            // level is still indexed below.
                            this.setWhitelist(permissionName, permissionObject);
                            BridgePermission permission = new BridgePermission(permissionName, permissionName);
                            // Example: {"getLocation":{"level":"high"}} creates
                            // levelPermissionMap["high"] if absent and maps "getLocation" to a
                            // permission named "getLocation"; the same name at the same level is
                            // overwritten.
                            Map<String, Permission> levelMap = this.levelPermissionMap.get(level);
                            if (levelMap == null) {
                                levelMap = new HashMap<>();
                                this.levelPermissionMap.put(level, levelMap);
                            }

                            levelMap.put(permissionName, permission);
                            this.allPermission.add(permissionName);
                            continue;
                        }

                        RVLogger.d("AriverPermission:DomainPermissionConfig", configObject.get(permissionName) + " json object is empty ");
                    } else {
                        RVLogger.d("AriverPermission:DomainPermissionConfig", configObject.get(permissionName) + " is not JSONObject ");
                    }
                }
            } else {
                RVLogger.d("AriverPermission:DomainPermissionConfig", "permissionConfig json object is empty");
            }
        }
    }

    /**
     * 设置白名单权限信息
     */
    private void setWhitelist(String permissionName, JSONObject permissionObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setWhitelist.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, permissionName, permissionObject});
        } else if (permissionObject != null && !TextUtils.isEmpty(permissionName)) {
            // An absent or non-array value yields null, and the method returns without touching
            // the map.
            JSONArray whitelistArray = JSONUtils.getJSONArray(permissionObject, "whitelist", null);
            if (whitelistArray != null && !whitelistArray.isEmpty()) {
                List<String> whitelist = new ArrayList<>();

                for (Object item : whitelistArray) {
                    // Non-string items are dropped; ["a.com", 1] keeps only "a.com".
                    if (item instanceof String) {
                        whitelist.add((String) item);
                    }
                }

                // An array with no strings creates no empty entry and leaves any existing
                // whitelist unchanged.
                if (whitelist.isEmpty()) {
                    return;
                }

                List<String> existingWhitelist = this.permissionWhiteList.get(permissionName);
                if (existingWhitelist == null) {
                    // The freshly built list is stored in the map, and later configs append to it.
                    this.permissionWhiteList.put(permissionName, whitelist);
                } else {
                    existingWhitelist.addAll(whitelist);
                }
            }

        }
    }

    /**
     * 判断Permission是否在预置配置列表中,或为rpc
     */
    public boolean isNeedCheckPermission(Permission permission) {
        IpChange ipChange = $ipChange;
        // True when the authority equals a configured name exactly (case-sensitive), or is "rpc"
        // in any case such as "RPC"; permission must be non-null.
        return ipChange instanceof IpChange ? (Boolean) ipChange.ipc$dispatch("isNeedCheckPermission.(Lcom/alibaba/ariver/kernel/api/security/Permission;)Z", new Object[]{this, permission}) : this.allPermission.contains(permission.authority()) || "rpc".equalsIgnoreCase(permission.authority());
    }

    /**
     * 返回 预置配置列表
     */
    public Map<String, Map<String, Permission>> getLevelPermissionMap() {
        IpChange ipChange = $ipChange;
        // Returns the live internal map, not a copy, so changes by a caller alter the shared
        // index.
        return ipChange instanceof IpChange ? (Map) ipChange.ipc$dispatch("getLevelPermissionMap.()Ljava/util/Map;", new Object[]{this}) : this.levelPermissionMap;
    }
}
