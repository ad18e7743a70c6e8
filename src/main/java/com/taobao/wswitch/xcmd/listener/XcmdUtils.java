/*
 * Reads and writes the last handled command version as the XCMD_VERSION entry of
 * ConfigCenterStore, with no prefix, using the container's global context at each call.
 */
package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.ConfigStoreManager;

/**
 * 最近一次处理的 x-cmd 版本，持久化以便重启后沿用
 */
public class XcmdUtils {

    private static final String STORE_NAME = "ConfigCenterStore";

    private static final String KEY = "XCMD_VERSION";

    public static String queryXcmdVersion() {
        return ConfigStoreManager.getInstance().getConfigItem(ConfigContainer.getInstance().mGlobalContext, STORE_NAME, null, KEY);
    }

    public static void saveXcmdVersion(String version) {
        ConfigStoreManager.getInstance().saveConfigItem(ConfigContainer.getInstance().mGlobalContext, STORE_NAME, null, KEY, version);
    }
}
