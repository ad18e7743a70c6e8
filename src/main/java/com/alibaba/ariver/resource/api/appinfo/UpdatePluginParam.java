package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/**
 * What a plugin-info update asks for: the host app, the plugin and its required version, with
 * the app and the bridge call it is made for.
 */
public class UpdatePluginParam {
    private final String mHostAppId;
    private final String mPluginId;
    private final String mRequiredVersion;
    private App mApp;
    private ApiContext mApiContext;

    public UpdatePluginParam(String hostAppId, String pluginId, String requiredVersion) {
        mHostAppId = hostAppId;
        mPluginId = pluginId;
        mRequiredVersion = requiredVersion;
    }

    public String getHostAppId() {
        return mHostAppId;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getRequiredVersion() {
        return mRequiredVersion;
    }

    public App getApp() {
        return mApp;
    }

    public void setApp(App app) {
        mApp = app;
    }

    public ApiContext getApiContext() {
        return mApiContext;
    }

    public void setApiContext(ApiContext apiContext) {
        mApiContext = apiContext;
    }
}
