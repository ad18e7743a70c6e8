/*
 * Query object built fluently, for example make(id).version("*").scene(TRIAL), and handed to
 * RVAppInfoManager.getAppModel.
 */
package com.alibaba.ariver.resource.api.models;

/** A lookup of an app's model by id and version ("*" or null for the newest). */
public class AppInfoQuery {

    private final String appId;
    private String version;
    /**
     * Stays ONLINE unless scene() is called.
     */
    private AppInfoScene scene = AppInfoScene.ONLINE;

    public AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }

    public AppInfoQuery scene(AppInfoScene scene) {
        this.scene = scene;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public AppInfoScene getScene() {
        return scene;
    }

    /**
     * For example, a null version or "*" gives true, while "1.0.0" gives false.
     */
    public boolean isHighestVersion() {
        return version == null || "*".equals(version);
    }
}
