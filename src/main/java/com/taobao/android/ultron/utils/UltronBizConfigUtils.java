/*
 * Reads per-business settings from keys in the "newUltron_container" config namespace, where each
 * key holds a JSON array of objects tagged with "bizCode". The public getters all funnel into the
 * private five-argument getDataOfBiz, which serves a parsed array from a per-key cache or fetches
 * and parses the raw string, then getConfigOfBiz picks the first object whose bizCode matches and
 * returns one of its fields. Passing force drops the cached array so the read goes back to the
 * config service; without it a key is parsed once and later changes are not seen.
 */
package com.taobao.android.ultron.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class UltronBizConfigUtils {

    private final static String TAG = "UltronBizConfigUtils";

    /**
     * Parsed arrays keyed by config key, shared by every business that reads the same key and
     * removed only one key at a time by a forced read.
     */
    private final static Map<String, JSONArray> sCachedConfig = new HashMap<>();

    @Nullable
    public static Object getDataOfBiz(@Nullable String bizCode,
                                      @NonNull String key,
                                      @Nullable String defaultData) {
        // Returns the matching entry's "data" field, or defaultData when the business, the field
        // or the key is absent.
        return getDataOfBiz(bizCode, key, defaultData, false);
    }

    @Nullable
    public static Object getDataOfBiz(@Nullable String bizCode,
                                      @NonNull String key,
                                      @Nullable String defaultData,
                                      boolean force) {
        return getDataOfBiz(bizCode, key, "data", defaultData, force);
    }

    @Nullable
    public static JSONObject getObjectOfBiz(@Nullable String bizCode, @NonNull String key) {
        return getObjectOfBiz(bizCode, key, false);
    }

    @Nullable
    public static JSONObject getObjectOfBiz(@Nullable String bizCode,
                                            @NonNull String key,
                                            boolean force) {

        Object o = getDataOfBiz(bizCode, key, "data", null, force);
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        return null;
    }

    @Nullable
    public static JSONArray getArrayOfBiz(@Nullable String bizCode, @NonNull String key) {
        return getArrayOfBiz(bizCode, key, false);
    }

    @Nullable
    public static JSONArray getArrayOfBiz(@Nullable String bizCode,
                                          @NonNull String key,
                                          boolean force) {
        Object o = getDataOfBiz(bizCode, key, "data", null, force);
        if (o instanceof JSONArray) {
            return (JSONArray) o;
        }
        return null;
    }

    public static boolean isEnableOfBiz(@Nullable String bizCode,
                                        @NonNull String key,
                                        boolean defVal) {
        return isEnableOfBiz(bizCode, key, defVal, false);
    }

    public static boolean isEnableOfBiz(@Nullable String bizCode,
                                        @NonNull String key,
                                        boolean defVal,
                                        boolean force) {
        // Builds a one-entry array so that the default handed to the config service parses to this
        // business with the requested value; for bizCode "cart" and defVal false it is
        // [{"bizCode":"cart","enable":false}].
        String defaultConfig = "[{\"bizCode\":\"" + bizCode + "\",\"enable\":" + defVal + "}]";
        Object enable = getDataOfBiz(bizCode, key, "enable", defaultConfig, force);
        // The identity comparison catches the paths that hand back defaultData itself, such as a
        // null bizCode, an empty config value or a caught exception, so the raw JSON string is
        // never read as a String flag below.
        if (enable == null || enable == defaultConfig) {
            return defVal;
        }

        if (enable instanceof Boolean) {
            return (boolean) enable;
        }

        // "true" in any letter case becomes true; any other text becomes false rather than defVal.
        if (enable instanceof String) {
            return Boolean.parseBoolean((String) enable);
        }

        return defVal;
    }

    @Nullable
    private static Object getDataOfBiz(@Nullable String bizCode,
                                       @NonNull String key,
                                       @NonNull String innerKey,
                                       @Nullable String defaultData,
                                       boolean force) {

        // A null business can never match an entry, so the default is returned without touching
        // the cache.
        if (bizCode == null) {
            return defaultData;
        }

        try {
            if (force) {
                sCachedConfig.remove(key);
            }
            JSONArray configs = sCachedConfig.get(key);
            if (configs != null) {
                return getConfigOfBiz(configs, bizCode, innerKey, defaultData);
            }

            if (ConfigUtils.mInterface != null) {

                String value = ConfigUtils.mInterface.getConfig("newUltron_container", key, String.valueOf(defaultData));
                // The default is passed to the service as text; an empty result returns the
                // default before any parsing.
                if (TextUtils.isEmpty(value)) {
                    return defaultData;
                }

                // A parse failure throws into the catch below, which logs the namespace, key,
                // default and business and returns the default without caching anything.
                JSONArray newConfigs = JSONArray.parseArray(value);
                // The array is cached even when it holds no entry for this business, so other
                // businesses and later calls reuse it.
                sCachedConfig.put(key, newConfigs);
                return getConfigOfBiz(newConfigs, bizCode, innerKey, defaultData);
            }
        } catch (Exception e) {
            Map<String, Object> map = new HashMap<>();
            map.put("namespace", "newUltron_container");
            map.put("key", key);
            map.put("defaultValue", defaultData);
            map.put("bizCode", bizCode);
            UltronRVLogger.error(TAG, e.getMessage(), map);
        }

        return defaultData;
    }

    @Nullable
    private static Object getConfigOfBiz(@Nullable JSONArray configs,
                                         @Nullable String bizCode,
                                         @NonNull String key,
                                         @Nullable Object defaultData) {

        if (bizCode == null) {
            return defaultData;
        }

        if (configs == null || configs.size() == 0) {
            return defaultData;
        }
        try {

            // Only the first entry with a matching bizCode counts; items that are not JSON objects
            // are skipped.
            for (Object item : configs) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject config = (JSONObject) item;
                String biz = config.getString("bizCode");
                if (bizCode.equals(biz)) {
                    Object s = config.get(key);
                    // A matching entry without the requested field yields the default, just as no
                    // match does.
                    if (s == null) {
                        return defaultData;
                    }
                    return s;
                }
            }
        } catch (Exception e) {
            Map<String, Object> map = new HashMap<>();
            map.put("namespace", "newUltron_container");
            map.put("configs", configs);
            map.put("defaultValue", defaultData);
            map.put("bizCode", bizCode);
            UltronRVLogger.error(TAG, e.getMessage(), map);
        }

        return defaultData;
    }
}
