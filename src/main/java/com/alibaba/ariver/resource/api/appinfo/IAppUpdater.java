package com.alibaba.ariver.resource.api.appinfo;

/**
 * Fetches app infos (from the server) as an UpdateAppParam asks and answers through the callback.
 */
public interface IAppUpdater {
    void updateApp(UpdateAppParam param, UpdateAppCallback callback);

    void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback);
}
