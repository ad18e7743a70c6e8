/*
 * Reads and writes the MessageSDK log level as an int in shared preferences. It defaults to
 * LOG_LEVEL_ALL_ENABLE (0) when nothing has been stored.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.util.SharedPreferencesUtil;

/**
 * MessageSDK 日志等级配置
 */
public class MessageSDKLogLevelConfig {
    public static int LOG_LEVEL_ERROR = 1;
    public static int LOG_LEVEL_DISABLE = 2;
    public static int LOG_LEVEL_ALL_ENABLE = 0;
    private static final String SP_KEY = "MessageSDK_LogLevel_Config";

    public static int getLogLevel() {
        int config = SharedPreferencesUtil.getIntSharedPreference(SP_KEY, LOG_LEVEL_ALL_ENABLE);
        return config;
    }

    public static void setLogLevel(int config){
        // Any int is stored as given; nothing checks that it matches one of the three level
        // constants.
        SharedPreferencesUtil.addIntSharedPreference(SP_KEY, config);
    }
}
