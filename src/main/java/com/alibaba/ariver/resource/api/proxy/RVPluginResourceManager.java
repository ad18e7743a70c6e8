package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/**
 * Keeps the plugins apps use: their infos, whether their packages are there, their download,
 * install and install path.
 */
public interface RVPluginResourceManager extends Proxiable {
    void savePluginModelList(List<PluginModel> models);

    PluginModel getRequiredPlugin(String pluginId, String version);

    boolean isAvailable(List<PluginModel> pluginModels);

    void downloadPlugins(List<PluginModel> pluginModels, PluginDownloadCallback callback);

    void installPlugins(List<PluginModel> pluginModels, PluginInstallCallback callback);

    String getInstallPath(PluginModel plugin);
}
