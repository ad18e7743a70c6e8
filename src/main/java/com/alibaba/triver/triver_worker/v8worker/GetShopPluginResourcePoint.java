package com.alibaba.triver.triver_worker.v8worker;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point that hands a worker a shop plugin's worker script (its index.worker.js) kept
 * outside the plugin's package; null when it has none.
 */
public interface GetShopPluginResourcePoint extends Extension {
    String getPluginWorkerIndexJs(String pluginId);
}
