/*
 * Plain holder for one app's identity, package location, plugins and template, kept inside an
 * AppModel and travelling with it. Every field is text except the plugin list and template, and
 * nothing here parses or checks a value. When AppModel writes itself to or reads itself from a
 * Parcel, fastjson goes through these getters and setters, so renaming one changes the JSON key it
 * uses.
 */
package com.alibaba.ariver.resource.api.models;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** Identity, package and template of one mini app, part of its {@link AppModel}. */
@Keep
public class AppInfoModel implements Serializable {

    /**
     * AppModel.getAppId returns this when the AppModel's own appId is null.
     */
    private String appId;
    private String appKey;
    private String name;
    private String alias;
    private String desc;
    private String logo;
    /**
     * AppModel.getAppVersion falls back to this when its own appVersion is null.
     */
    private String version;
    private String developerVersion;
    private String mainUrl;
    private String packageUrl;
    /**
     * Kept as a string as delivered; nothing here turns it into a number.
     */
    private String packageSize;
    private String vhost;
    private String origin;
    private String status;
    /**
     * Null unless set; callers must handle a missing list as well as an empty one.
     */
    private List<PluginModel> plugins;
    /**
     * Null for an app without a template; TemplateConfigModel.isTemplateValid says whether a set
     * one names both id and version.
     */
    private TemplateConfigModel templateConfig;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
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

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginModel> plugins) {
        this.plugins = plugins;
    }

    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public void setTemplateConfig(TemplateConfigModel templateConfig) {
        this.templateConfig = templateConfig;
    }
}
