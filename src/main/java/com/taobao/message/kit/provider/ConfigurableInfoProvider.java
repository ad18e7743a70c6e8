package com.taobao.message.kit.provider;

import java.util.Map;

/**
 * Remote switches and settings, read by namespace and key.
 */
public interface ConfigurableInfoProvider {

    /**
     * Told when the settings of a namespace change.
     */
    interface ConfigurableInfoUpdateListener {
        void onConfigUpdate(String nameSpace, Map<String, String> configs);
    }

    /**
     * The setting converted to the type of defaultValue, or defaultValue when it is not set.
     */
    <T> T getConfig(String nameSpace, String key, T defaultValue);

    void registerConfigUpdateListener(String nameSpace, ConfigurableInfoUpdateListener listener);
}
