/*
 * Holds the current sync token in a singleton. The field is volatile, so a token stored by the
 * request thread is seen by readers on other threads.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.ConfigToken;

/**
 * 当前的配置同步令牌，由 ConfigTokenRequest 取得
 */
public class ConfigTokenManager {

    private static final ConfigTokenManager instance = new ConfigTokenManager();

    private volatile ConfigToken configToken;

    public static ConfigTokenManager getInstance() {
        return instance;
    }

    public ConfigToken getConfigToken() {
        return configToken;
    }

    public void setConfigToken(ConfigToken configToken) {
        this.configToken = configToken;
    }

    /**
     * A token counts as missing when it is null or its string is blank.
     */
    public boolean isLocalConfigTokenMiss(ConfigToken token) {
        return token == null || StringUtils.isBlank(token.token);
    }
}
