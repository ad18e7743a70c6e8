/*
 * Writes one group's serialized content to the shared ConfigCenterStore under its appKey-prefixed
 * key, grouped by the appKey prefix.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import com.taobao.wswitch.api.util.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;

/**
 * 配置分组的本地持久化：存入 "ConfigCenterStore"，以appKey前缀区分，ConfigContainer 启动时按前缀读回
 */
public class CCFileUtil {

    public static final String STORE_NAME = "ConfigCenterStore";

    public static boolean save(Context context, String appKey, String configName, String content) {
        String key = EntityHelper.getConfigNameKey(appKey, configName);
        // Returns false without writing when there is no context or the group name is blank, since
        // a blank name makes the key empty.
        if (context == null || StringUtils.isBlank(key)) {
            return false;
        }
        return ConfigStoreManager.getInstance().saveConfigItem(context, STORE_NAME,
                EntityHelper.getConfigNameKeyPrefix(appKey), key, content);
    }
}
