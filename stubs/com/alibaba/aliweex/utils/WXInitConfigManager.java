/* Stand-in for the weex container's init switches (outside SDK, remote config): each switch is a group and key
   with a default; no config center answers here, so every switch reads as its default (null where the caller
   keeps its own). */
package com.alibaba.aliweex.utils;

public class WXInitConfigManager {
    private static final WXInitConfigManager sInstance = new WXInitConfigManager();

    /** Percent of installs that use the downloaded JS engine. */
    public final ConfigKV c_remote_jsc_rate = new ConfigKV("weex_config", "remote_jsc_rate", null);

    public static WXInitConfigManager getInstance() {
        return sInstance;
    }

    public String getFromConfigKV(ConfigKV kv) {
        return kv == null ? null : kv.defaultValue;
    }

    public static class ConfigKV {
        public final String group;
        public final String key;
        public final String defaultValue;

        public ConfigKV(String group, String key, String defaultValue) {
            this.group = group;
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }
}
