package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * Told the plugin info an update brought, or why it failed.
 */
public interface UpdatePluginCallback {
    void onSuccess(PluginModel pluginModel);

    void onError(UpdateAppException e);
}
