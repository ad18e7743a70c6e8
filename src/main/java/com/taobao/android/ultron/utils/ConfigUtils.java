package com.taobao.android.ultron.utils;

import com.taobao.android.AliConfigInterface;
import com.taobao.android.AliConfigServiceFetcher;

/**
 * The ultron container's remote switches ("newUltron_container"), read through the app's config service; a switch
 * the service does not know gives the caller's default.
 */
public class ConfigUtils {
    private static final String NAMESPACE = "newUltron_container";

    public static AliConfigInterface mInterface = AliConfigServiceFetcher.getConfigService();

    public static boolean isEnable(String key, boolean defaultValue) {
        if (mInterface == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(mInterface.getConfig(NAMESPACE, key, String.valueOf(defaultValue)));
    }
}
