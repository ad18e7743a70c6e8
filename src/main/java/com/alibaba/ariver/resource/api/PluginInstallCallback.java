package com.alibaba.ariver.resource.api;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/**
 * Told where the plugins were installed (one plugin and path per plugin), or why not.
 */
public interface PluginInstallCallback {
    void onSuccess(List<Pair<PluginModel, String>> installedPlugins);

    void onFailed(int errorCode, String message);
}
