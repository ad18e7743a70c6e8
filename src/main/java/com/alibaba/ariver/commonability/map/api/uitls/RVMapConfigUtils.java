/*
 * Reads map settings from the config service held in the proxy pool and turns them into booleans,
 * ints, longs or JSON arrays, falling back to caller defaults. Every getter returns its default,
 * or null or false, when the service is absent or the entry is missing. Plain string values come
 * through getConfig, which uses the service's process-cached lookup, while the object and array
 * forms are fetched through their own service calls.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVMapConfigUtils {

    private static final String TRUE_INT_STRING = "1";
    private static final String FALSE_INT_STRING = "0";

    /**
     * -1 means "not found", so a stored -1 also falls through to "default" and then to
     * defaultValue, and any found value other than 1 gives false. Example: with
     * {"a":0,"default":1}, key "a" gives false and key "b" gives true.
     */
    public static boolean getConfigBooleanOfJSONObject(String configName, String key, boolean defaultValue) {
        JSONObject config = getConfigJSONObject(configName);
        int resultIntValue = -1;
        if (config != null) {
            if (!TextUtils.isEmpty(key)) {
                resultIntValue = JSONUtils.getInt(config, key, -1);
            }
            if (resultIntValue == -1) {
                resultIntValue = JSONUtils.getInt(config, "default", -1);
            }
        }
        if (resultIntValue != -1) {
            defaultValue = resultIntValue == 1;
        }
        return defaultValue;
    }

    /**
     * Integer.MIN_VALUE is the "not found" marker, and the containsKey checks mean only present
     * entries are read. Example: {"default":5} with key "x" returns 5, and a stored MIN_VALUE is
     * treated as absent.
     */
    public static int getConfigIntOfJSONObject(String configName, String key, int defaultValue) {
        JSONObject config = getConfigJSONObject(configName);
        int resultIntValue = Integer.MIN_VALUE;
        if (config != null) {
            if (!TextUtils.isEmpty(key) && config.containsKey(key)) {
                resultIntValue = JSONUtils.getInt(config, key, Integer.MIN_VALUE);
            }
            if (resultIntValue == Integer.MIN_VALUE && config.containsKey("default")) {
                resultIntValue = JSONUtils.getInt(config, "default", Integer.MIN_VALUE);
            }
        }
        return resultIntValue == Integer.MIN_VALUE ? defaultValue : resultIntValue;
    }

    public static JSONObject getConfigJSONObject(String configName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        JSONObject config = null;
        if (configService != null) {
            config = configService.getConfigJSONObject(configName);
        }
        return config;
    }

    /**
     * The default decides which string is tested: with true, only "0" turns it off, and with
     * false, only "1" turns it on. So a value like "yes" returns the default either way.
     */
    public static boolean getConfigBooleanOfIntString(String configName, boolean defaultValue) {
        String config = getConfig(configName);
        if (config == null) {
            return defaultValue;
        }
        if (defaultValue) {
            return !FALSE_INT_STRING.equals(config);
        } else {
            return TRUE_INT_STRING.equals(config);
        }
    }

    public static long getConfigLong(String configName, long defaultValue) {
        long result = defaultValue;
        String configStr = getConfig(configName);
        if (configStr == null) {
            return result;
        }
        // Any parse failure, including overflow or text like "12abc", is swallowed and the default
        // is returned.
        try {
            result = Long.parseLong(configStr);
        } catch (Exception e) {
        }
        return result;
    }

    public static int getConfigInt(String configName, int defaultValue) {
        int result = defaultValue;
        String configStr = getConfig(configName);
        if (configStr == null) {
            return result;
        }
        // As in getConfigLong, a value that is not an int, such as "3000000000", leaves the
        // default in place.
        try {
            result = Integer.parseInt(configStr);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null when no service is registered, and callers read null as "unset".
     */
    public static String getConfig(String configName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        String config = null;
        if (configService != null) {
            config = configService.getConfigWithProcessCache(configName, null);
        }
        return config;
    }

    /**
     * Returns true if the array holds value or the wildcard "all". A null array gives false, and
     * an empty value only checks "all".
     */
    public static boolean getConfigBooleanOfJSONArray(String configName, String value) {
        JSONArray jsonArray = getConfigJSONArray(configName);
        if (jsonArray != null) {
            if (!TextUtils.isEmpty(value) && jsonArray.contains(value)) {
                return true;
            }
            return jsonArray.contains("all");
        }
        return false;
    }

    public static JSONArray getConfigJSONArray(String configName) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        JSONArray jsonArray = null;
        if (configService != null) {
            jsonArray = configService.getConfigJSONArray(configName);
        }
        return jsonArray;
    }

}
