package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

/**
 * The package of a plugin an app uses: installed where the plugin resource manager puts it, its
 * files served under https://&lt;plugin id&gt;.plugin.
 */
public class PluginResourcePackage extends NormalResourcePackage {
    private final PluginModel mPluginModel;

    public PluginResourcePackage(PluginModel pluginModel, ResourceContext resourceContext) {
        super(pluginModel == null ? null : pluginModel.getAppId(), resourceContext);
        mPluginModel = pluginModel;
    }

    public PluginModel getPluginModel() {
        return mPluginModel;
    }

    /**
     * Null without a plugin model; setup uses this only when the app info carries no version.
     */
    @Override
    public String version() {
        return mPluginModel == null ? null : mPluginModel.getVersion();
    }

    @Override
    protected String getInstallPath(AppModel appModel) {
        RVPluginResourceManager manager = RVProxy.get(RVPluginResourceManager.class, true);
        return manager == null || mPluginModel == null ? null : manager.getInstallPath(mPluginModel);
    }

    @Override
    protected String getOnlineHost(AppModel appModel) {
        return mPluginModel == null ? null : "https://" + mPluginModel.getAppId() + ".plugin";
    }
}
