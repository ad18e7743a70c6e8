package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * Where plugin packages come from for a plugin resource manager: whether a plugin's package is
 * there, its download (the local path, empty when it failed; or later through the callback), and
 * where it is installed.
 */
public interface PluginResourceDelegate {
    boolean isAvailable(PluginModel pluginModel);

    String downloadApp(PluginModel pluginModel);

    String downloadAppAsync(PluginModel pluginModel, InnerPluginDownloadCallback callback);

    String getInstallPath(PluginModel pluginModel);
}
