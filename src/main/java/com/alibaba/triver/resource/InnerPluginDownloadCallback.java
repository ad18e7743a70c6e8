package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * Told how the download of one plugin package ended.
 */
public interface InnerPluginDownloadCallback {
    void onSuccess(PluginModel pluginModel);

    void onFailed(PluginModel pluginModel, int errorCode, String errorMsg);
}
