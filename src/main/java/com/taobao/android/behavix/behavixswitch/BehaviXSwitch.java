package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;

/**
 * Remote switches of the behaviour kit (group "BehaviX"); each read gives the caller's default when the
 * switch is unset or unreadable.
 */
public class BehaviXSwitch {
    public static final String GROUP = "BehaviX";

    static String getConfig(String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(GROUP, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBoolConfig(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value);
    }

    public static int getIntConfig(String key, int defaultValue) {
        String value = getConfig(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Rules that map page and button names to topic names: [{"type": 0|1|2, "name", "string"|"regex"|"substrings"}].
     */
    public static JSONArray getTopicMapping() {
        String value = getConfig("topicMapping", null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseArray(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Switches read once and kept for the process.
     */
    public static class MemorySwitch {
        private static Boolean sEnableAllData;
        private static Boolean sEnableUppHubRequest;

        public static boolean getEnableAllData() {
            if (sEnableAllData == null) {
                sEnableAllData = getBoolConfig("enableAllData", true);
            }
            return sEnableAllData;
        }

        public static boolean enableUppHubRequest() {
            if (sEnableUppHubRequest == null) {
                sEnableUppHubRequest = getBoolConfig("enableUppHubRequest", true);
            }
            return sEnableUppHubRequest;
        }
    }

    /**
     * Switches read from the config center; isLocal asks for the value stored at the last start.
     */
    public static class SwitchCenter {
        public static String getBehaviXConfig(String key, String defaultValue, boolean isLocal) {
            return getConfig(key, defaultValue);
        }

        public static boolean getBooleanConfig(String key, boolean defaultValue, boolean isLocal) {
            return getBoolConfig(key, defaultValue);
        }

        public static int getIntConfig(String key, int defaultValue, boolean isLocal) {
            return BehaviXSwitch.getIntConfig(key, defaultValue);
        }
    }
}
