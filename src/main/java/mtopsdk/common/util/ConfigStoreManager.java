/*
 * Saves, reads and lists string config items in per-store SharedPreferences files through one
 * shared instance. Each method checks its context and names first and answers false or null on bad
 * input. Item keys are built the same way on write and read, so prefix listing finds them.
 */
package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置的本地持久化存储：每个 storeName 一个 SharedPreferences 文件，配置项的键为 前缀 + 键名
 */
public class ConfigStoreManager {

    private static final String TAG = "mtopsdk.ConfigStoreManager";

    private static final ConfigStoreManager instance = new ConfigStoreManager();

    private ConfigStoreManager() {
    }

    public static ConfigStoreManager getInstance() {
        return instance;
    }

    private static String fullKey(String keyPrefix, String key) {
        // A null prefix means the bare key; e.g. prefix "API_CACHE_DETAIL." with key "home" gives
        // "API_CACHE_DETAIL.home".
        return keyPrefix == null ? key : keyPrefix + key;
    }

    public boolean saveConfigItem(Context context, String storeName, String keyPrefix, String key, String value) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            TBSdkLog.e(TAG, "[saveConfigItem] invalid params,storeName=" + storeName + ",key=" + key);
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        // commit writes synchronously and its result is returned; a null value removes the key, as
        // SharedPreferences treats it.
        return sp.edit().putString(fullKey(keyPrefix, key), value).commit();
    }

    public String getConfigItem(Context context, String storeName, String keyPrefix, String key) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            return null;
        }
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(fullKey(keyPrefix, key), null);
    }

    /** 返回以 keyPrefix 开头的全部配置项，键去掉前缀 */
    public Map<String, String> getAllConfigItemsByPrefix(Context context, String storeName, String keyPrefix) {
        if (context == null || StringUtils.isBlank(storeName)) {
            return null;
        }
        // A null prefix becomes "" so every string item matches.
        String prefix = keyPrefix == null ? "" : keyPrefix;
        Map<String, String> items = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getAll().entrySet()) {
            // Only String values are returned; items stored with another type are skipped.
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof String) {
                items.put(entry.getKey().substring(prefix.length()), (String) entry.getValue());
            }
        }
        // An empty map, not null, when nothing matches.
        return items;
    }
}
