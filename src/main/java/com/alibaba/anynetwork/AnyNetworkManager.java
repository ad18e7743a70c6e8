package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;

/**
 * Holds the process-wide network and its config. Setting a config that carries a logger routes
 * LogProxy to it.
 */
public class AnyNetworkManager {

    private static volatile IAnyNetwork sGlobalAnyNetwork;

    private static volatile ANConfig sConfig = new ANConfig();

    public static IAnyNetwork getGlobalAnyNetwork() {
        return sGlobalAnyNetwork;
    }

    public static void setGlobalAnyNetwork(IAnyNetwork anyNetwork) {
        sGlobalAnyNetwork = anyNetwork;
    }

    public static ANConfig getConfig() {
        return sConfig;
    }

    public static void setConfig(ANConfig config) {
        sConfig = config;
        if (config != null && config.getLogProxy() != null) {
            LogProxy.getInstance().setProxy(config.getLogProxy());
        }
    }
}
