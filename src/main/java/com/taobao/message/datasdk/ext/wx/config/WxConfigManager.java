package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

/**
 * Reads a wangxin remote switch. The account is accepted for the callers' sake; values are read
 * from the app-wide configurable-info provider as (namespace, key). Returns null when no provider is
 * set or the value is missing or fails to load.
 */
public class WxConfigManager {

    private WxConfigManager() {
    }

    public static String getConfig(String accountId, String namespace, String key) {
        try {
            ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if (provider == null) {
                return null;
            }
            return provider.getConfig(namespace, key, null);
        } catch (Throwable t) {
            return null;
        }
    }
}
