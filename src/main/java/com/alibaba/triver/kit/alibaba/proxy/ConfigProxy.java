/*
 * Serves grouped key/value settings through IConfigProxy, backed by OrangeConfig. A group read
 * checks the local mConfigs cache first. On a miss it calls registerUpdate, which subscribes once
 * per group, and then reads straight from OrangeConfig. The cache is filled only by those update
 * callbacks, never by the reads themselves. Separately, registerListener and unregisterListener
 * keep one caller-facing listener per key in mInitiateConfigListeners.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigProxy implements IConfigProxy {

    /**
     * Holds per-group snapshots written only by the callbacks created in registerUpdate. The
     * synchronized wrapper keeps those puts and the reads from interleaving on the HashMap.
     */
    public Map<String, Map<String, String>> mConfigs = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    /**
     * Holds one update listener per group; the double check in registerUpdate keeps it to one.
     */
    private volatile Map<String, OConfigListener> mConfigListeners = new HashMap<>();
    /**
     * Keyed by the registration key, so registering the same key again replaces the stored entry.
     */
    private volatile Map<String, OConfigListener> mInitiateConfigListeners = new HashMap<>();


    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        try {
            if (TextUtils.isEmpty(group)) {
                return null;
            }
            Map<String, String> map = null;
            // A cache hit returns the stored snapshot itself, so the defaults added below are
            // written into that cached map.
            if (mConfigs.containsKey(group)) {
                map = mConfigs.get(group);
            } else {
                // Subscribes before reading, so later updates for this group land in mConfigs.
                registerUpdate(group);
                if (OrangeConfig.getInstance().getConfigs(group) != null) {
                    map = OrangeConfig.getInstance().getConfigs(group);
                }
            }
            // NPE map
            if (map == null) {
                // A null result from either path becomes an empty map, so a non-empty group name
                // never yields null.
                map = new HashMap<>();
            }
            // 通用配置组的默认开关
            if (TextUtils.equals(group, "group_windmill_common")) {
                if (!map.containsKey("footprint_enable")) {
                    map.put("footprint_enable", "true");
                }
                if (!map.containsKey("favor_enable")) {
                    map.put("favor_enable", "true");
                }
            }
            return map;
        } catch (Throwable e) {
            // Any failure is logged and an empty map is returned instead.
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + group, e);
        }
        return new HashMap<>();
    }

    @Override
    public String getConfigsByGroupAndName(String groupName, String configName, String defaultValue) {
        try {
            if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(configName)) {
                // Empty names return "" rather than defaultValue.
                return "";
            }
            if (mConfigs.containsKey(groupName)) {
                Map<String, String> groupConfigs = mConfigs.get(groupName);
                // On a cache hit, defaultValue is used only when the key is absent. A key stored
                // with a null value returns null.
                if (groupConfigs.containsKey(configName)) {
                    return groupConfigs.get(configName);
                } else {
                    return defaultValue;
                }
            } else {
                registerUpdate(groupName);
                // On a miss, OrangeConfig applies defaultValue itself.
                return OrangeConfig.getInstance().getConfig(groupName, configName, defaultValue);
            }
        } catch (Throwable e) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroupAndName error:" + configName, e);
        }
        return "";
    }

    /**
     * 获取自定义配置，允许切成不同的配置结构
     */
    @Override
    public String getCustomConfigsByGroup(String group) {
        try {
            if (TextUtils.isEmpty(group)) {
                return null;
            }
            // Returns the raw custom string; the cache is not consulted and no update subscription
            // is made.
            return OrangeConfig.getInstance().getCustomConfig(group, null);
        } catch (Throwable e) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + group, e);
        }
        return null;
    }

    @Override
    public void registerListener(final String key, final ConfigListener configListener) {
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                // The listener is registered for a single key but still ignores other groups. It
                // re-reads the full group instead of using the map that was passed in.
                if (group.equals(key)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(key);
                    if (null != configListener) {
                        configListener.onConfigUpdate(configs);
                    }
                }
            }
        };
        // Stored so unregisterListener can find this exact instance. Removal is looked up by key
        // alone.
        mInitiateConfigListeners.put(key, listener);
        OrangeConfig.getInstance().registerListener(new String[]{key}, listener, true);
    }

    @Override
    public void unregisterListener(String key, ConfigListener listener) {
        // Whatever was stored under the key is removed and unregistered; the ConfigListener
        // argument plays no part in the lookup.
        OConfigListener configListener = mInitiateConfigListeners.remove(key);
        OrangeConfig.getInstance().unregisterListener(new String[]{key}, configListener);
    }

    private void registerUpdate(final String group) {
        // Double-checked registration: a quick unlocked check, then a recheck under the class-wide
        // lock. Concurrent first reads of one group therefore create a single listener, across all
        // instances.
        if (!mConfigListeners.containsKey(group)) {
            synchronized (ConfigProxy.class) {
                if (!mConfigListeners.containsKey(group)) {
                    OConfigListener configListener = new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String groupName, Map<String, String> groupConfig) {
                            // Re-fetches the whole group. A null result leaves the previous
                            // snapshot in place.
                            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(groupName);
                            if (configs != null) {
                                mConfigs.put(groupName, configs);
                            }
                        }
                    };
                    mConfigListeners.put(group, configListener);
                    OrangeConfig.getInstance().registerListener(new String[]{group}, configListener, true);
                }
            }
        }
    }

}
