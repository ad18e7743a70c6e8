package com.taobao.message.datasdk.ext.wx.config;

import com.taobao.message.kit.config.ConfigCenterManager;

/**
 * Remote switches of the wx channel, read from the business config with their defaults: the chat menu
 * is on, expression roaming is on, and roaming runs at most every 30 s.
 */
public class ConfigUtils {

    public static boolean enableChatMenu(String longNick) {
        return "1".equals(ConfigCenterManager.getBusinessConfig("enableChatMenu", "1"));
    }

    public static boolean disableExpressionRoam(String lid) {
        return "1".equals(ConfigCenterManager.getBusinessConfig("disableExpressionRoam", "0"));
    }

    public static long getExpressionRoamMinSkip(String lid) {
        try {
            return Long.parseLong(ConfigCenterManager.getBusinessConfig("expressionRoamMinSkip", "30000"));
        } catch (NumberFormatException e) {
            return 30000L;
        }
    }
}
