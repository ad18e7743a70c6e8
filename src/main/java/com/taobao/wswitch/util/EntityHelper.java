/*
 * Builds the keys and broadcast names the config center uses from appKey and group name. It also
 * converts stored JSON to ValidConfig and ValidConfig to Config.
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ValidConfig;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 配置中心的键名、广播名与实体转换
 */
public class EntityHelper {

    private static final String TAG = "wswitch.EntityHelper";

    /** 默认的配置更新广播名 */
    public static final String DEFAULT_ACTION = "com.taobao.taobao.config.update.notify";

    /** 某appKey下全部配置分组键的前缀，appKey为空时没有前缀 */
    public static String getConfigNameKeyPrefix(String appKey) {
        if (StringUtils.isBlank(appKey)) {
            return null;
        }
        return appKey + ".";
    }

    /** 配置分组在缓存中的键：appKey前缀 + 分组名；没有appKey时为分组名，没有分组名时为空串 */
    public static String getConfigNameKey(String appKey, String groupName) {
        if (StringUtils.isBlank(groupName)) {
            return "";
        }
        String prefix = getConfigNameKeyPrefix(appKey);
        // Example: appKey "app" and group "home" give "app.home"; a blank appKey gives just
        // "home".
        return prefix == null ? groupName : prefix + groupName;
    }

    /** appKey下所有分组共用的更新广播名 */
    public static String getIActionNameByAppKey(String appKey) {
        // Example: appKey "app" gives DEFAULT_ACTION followed by "_app"; a blank appKey gives
        // DEFAULT_ACTION alone.
        return StringUtils.isBlank(appKey) ? DEFAULT_ACTION : DEFAULT_ACTION + "_" + appKey;
    }

    /** 单个分组自己的更新广播名 */
    public static String getIActionNameByGroupName(String appKey, String groupName) {
        // The group name is appended as given, and a null one appears as "null".
        return getIActionNameByAppKey(appKey) + "_" + groupName;
    }

    public static ValidConfig string2ValidConfig(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // Parse errors are logged and return null, as does blank input, so callers treat both as
        // no config.
        try {
            return JSON.parseObject(value, ValidConfig.class);
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[string2ValidConfig] parse error,value:" + value, e);
            return null;
        }
    }

    public static Config vcfg2cfg(ValidConfig vcfg) {
        if (vcfg == null) {
            return null;
        }
        Config config = new Config();
        config.name = vcfg.getConfigName();
        if (vcfg.content != null) {
            // The content map is copied, so changes to the Config do not reach the ValidConfig.
            // With null content, the Config keeps its own empty map.
            config.content = new HashMap<String, String>(vcfg.content);
        }
        return config;
    }
}
