/*
 * Holds key-value settings pushed by the config center under one config key, and wraps
 * SharedPreferences for app-local values. The config text is a JSON object whose members are
 * objects with a configValue and an optional remark. parseConfig turns it into a map; getInstance
 * fills the map first and configChange refreshes it whenever the center reports a change. Reads go
 * through getConfigItem, which re-parses when the map is empty, and the typed getters convert the
 * stored string, returning zero, false or an empty string when that fails. The map reference is
 * volatile and replaced whole, so a reader sees either the old set of items or the new one.
 */
package com.cyrarex.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;
import com.taobao.tao.TaoApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 全局配置管理类
 */
public class GlobalConfig implements ConfigChangeObserver {
    private static GlobalConfig instance = null;
    /**
     * Config center key that this class both observes and reads.
     */
    private static final String CFG_KEY = "etao_global_config";
    /**
     * Name of the private SharedPreferences file used by the setShare and getShare helpers.
     */
    private static final String APP_KEY = "_ETAO_APP_";
    
    /**
     * parseConfig swaps in a new map rather than editing this one.
     */
    private static volatile Map<String, ConfigItemDO> globalConfigMap = new ConcurrentHashMap<String, ConfigItemDO> ();

    private GlobalConfig() {}

    /**
     * On the first call this registers for change callbacks before the first parse, so later
     * changes to the key trigger a re-parse.
     */
    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
            // 将当前类注册到配置中心
            ConfigCenterModule.getInstance().addObserver(
                    CFG_KEY, instance);
            
            parseConfig();
        }
        return instance;
    }

    /**
     * Static and synchronized so that parses from getInstance, getConfigItem and configChange do
     * not interleave. An empty config returns early and keeps the current map.
     */
    private static synchronized void parseConfig() {
        String config = ConfigCenterModule.getInstance().getConfig(CFG_KEY);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(config);
            Iterator<String> it = jsonObject.keys();
            String configKey = null;
            // The map is built aside and swapped in at the end, so a parse that throws midway
            // keeps the previous map. For example, an item without configValue makes getString
            // throw.
            Map<String, ConfigItemDO> newConfigMap = new ConcurrentHashMap<String, ConfigItemDO> ();
            while (it.hasNext()) {
                configKey = it.next();
                JSONObject item = jsonObject.optJSONObject(configKey);
                // ConfigItemDO is a non-static inner class, so creating one from this static
                // method needs an enclosing GlobalConfig; a throwaway instance serves that.
                ConfigItemDO itemDO = new GlobalConfig().new ConfigItemDO();
                if (null != item) {
                	itemDO.configKey = configKey;
                	itemDO.configValue = item.getString("configValue");
                	itemDO.remark = item.optString("remark");
                }
                
                // Members whose value is not a JSON object are skipped; for example
                // {"a":{"configValue":"1"},"b":2} keeps only a.
                if (!TextUtils.isEmpty(configKey) && null != item)
                	newConfigMap.put(configKey, itemDO);
            }
            globalConfigMap = newConfigMap;
        } catch (Exception e) {}

    }
    
    /**
     * Stores under key joined with subKey; key "feed" and subKey "_ver" give "feed_ver", and pairs
     * that join to the same text share one entry. commit writes synchronously.
     */
    public static void setShareString(String key, String subKey, String value) {
        SharedPreferences sdf = TaoApplication.context
                .getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        sdf.edit().putString(key.concat(subKey), value).commit();
    }
    
    /**
     * Reads the same joined key that setShareString writes and returns defValue when it is absent.
     */
    public static String getShareString(String key, String subKey, String defValue) {
		SharedPreferences sdf = TaoApplication.context.getSharedPreferences(APP_KEY,
                Context.MODE_PRIVATE);
		return sdf.getString(key.concat(subKey), defValue);
	}

    /**
     * The int and boolean helpers below use the same joined-key scheme in the same preferences
     * file.
     */
    public static void setShareInt(String key, String subKey, int value) {
        SharedPreferences sdf = TaoApplication.context
                .getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        sdf.edit().putInt(key.concat(subKey), value).commit();
    }
    
    public static int getShareInt(String key, String subKey, int defValue) {
		SharedPreferences sdf = TaoApplication.context.getSharedPreferences(APP_KEY,
                Context.MODE_PRIVATE);
		return sdf.getInt(key.concat(subKey), defValue);
	}
    
    public static void setShareBoolean(String key, String subKey, boolean value) {
        SharedPreferences sdf = TaoApplication.context
                .getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        sdf.edit().putBoolean(key.concat(subKey), value).commit();
    }
    
    public static boolean getShareBoolean(String key, String subKey, boolean defValue) {
		SharedPreferences sdf = TaoApplication.context.getSharedPreferences(APP_KEY,
                Context.MODE_PRIVATE);
		return sdf.getBoolean(key.concat(subKey), defValue);
	}

    /**
     * 获取配置项，配置为空时先重新解析；未找到则返回null
     */
    private ConfigItemDO getConfigItem(String configKey) {
    	// A config with no object members also leaves the map empty, so each lookup then parses
    	// again.
    	if (globalConfigMap.size() <= 0) {
    		parseConfig();
    	}
    	return globalConfigMap.get(configKey);
    }
    
    public String getString(String configKey, String defaultValue) {
    	// Falls back to defaultValue when the item is missing or its value is empty.
    	return (!TextUtils.isEmpty(getString(configKey)) ? getString(configKey) : defaultValue);
    }

    public String getString(String configKey) {
        String retValue = "";
        try {
        	// A missing key gives null from getConfigItem, and the dereference throws; the catch
        	// turns that into the empty string.
        	retValue = getConfigItem(configKey).configValue;
        } catch (Exception e) {}
        return retValue;
    }

    public int getInt(String configKey, int defaultValue) {
        // defaultValue is used only when the key is absent; a value that is present but not
        // numeric, such as "abc", returns 0 rather than the default.
        return (getConfigItem(configKey) != null ? getInt(configKey) : defaultValue);
    }

    public int getInt(String configKey) {
        int retValue = 0;
        try {
            retValue = Integer.parseInt(getConfigItem(configKey).configValue);
        } catch (Exception e) {}
        return retValue;
    }
    
    public long getLong(String configKey, long defaultValue) {
    	// Same rule as getInt: an absent key gives defaultValue and an unparsable value gives 0.
    	return (getConfigItem(configKey) != null ? getLong(configKey) : defaultValue);
    }
    
    public long getLong(String configKey) {
        long retValue = 0;
        try {
        	retValue = Long.parseLong(getConfigItem(configKey).configValue);
        } catch (Exception e) {}
        return retValue;
    }

    public boolean getBoolean(String configKey, boolean defaultValue) {
        // An absent key gives defaultValue; a present value that is not one of the accepted true
        // spellings gives false.
        return (getConfigItem(configKey) != null ? getBoolean(configKey) : defaultValue);
    }

    public boolean getBoolean(String configKey) {
        boolean retValue = false;
        try {
            String boolenaValue = getConfigItem(configKey).configValue;
            // t, y or true in any case, or exactly 1, count as true; "TRUE" and "Y" pass, while
            // "yes" and "01" fail.
            if ("t".equalsIgnoreCase(boolenaValue)
                    || "1".equals(boolenaValue)
                    || "y".equalsIgnoreCase(boolenaValue)
                    || "true".equalsIgnoreCase(boolenaValue)) {
                retValue = true;
            }
        } catch (Exception e) {}
        return retValue;
    }
    
    public String getRemark(String configKey) {
        String retValue = "";
        try {
            // A missing key yields an empty string, and so does an item without a remark, because
            // optString stored "" for it.
            retValue = getConfigItem(configKey).remark;
        } catch (Exception e) {}
        return retValue;
    }

    /**
     * The config center calls this when the observed key changes; the whole config is read again.
     */
    @Override
    public void configChange(ConfigDO cfg) {
        parseConfig();
    }
    
    /**
     * The parsed form of one member of the config JSON.
     */
    private class ConfigItemDO {
    	public String configKey;
    	
    	public String configValue;
    	
    	public String remark;
    }
}
