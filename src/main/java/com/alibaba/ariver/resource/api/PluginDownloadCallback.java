package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * Told how a download of plugins ended: each plugin that failed, then success or failure of all.
 */
public interface PluginDownloadCallback {
    void onSingleFailed(PluginModel failedPlugin, int errorCode, String message);

    void onSuccess();

    void onFailed(int errorCode, String message);
}
