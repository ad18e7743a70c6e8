/*
 * Record of one plugin an app depends on, listed in AppInfoModel.plugins or DynamicPluginInfo and
 * handed to RVPluginResourceManager for lookup, download and install. Its permission block stays
 * raw JSON, which PermissionModel.generateFromJSON can turn into a PermissionModel.
 */
package com.alibaba.ariver.resource.api.models;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** One plugin a mini app uses: its id, version, package and the permissions it declares. */
@Keep
public class PluginModel implements Serializable {

    /**
     * The plugin's own id, not the id of the app using it.
     */
    private String appId;
    private String appKey;
    private String version;
    private String developerVersion;
    /**
     * Stored separately from version; nothing in this class compares the two.
     */
    private String requireVersion;
    private String packageUrl;
    /**
     * Kept as text, as in AppInfoModel.
     */
    private String packageSize;
    private JSONObject extendInfo;
    /**
     * Raw JSON, which may be null; it is not parsed here.
     */
    private JSONObject permission;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public String getRequireVersion() {
        return requireVersion;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    public JSONObject getPermission() {
        return permission;
    }

    public void setPermission(JSONObject permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        // Shows only the id and version, which are enough to tell plugins apart in logs.
        return "PluginModel{appId=" + appId + ", version=" + version + "}";
    }
}
