/* Stand-in for the web container's config storage (outside SDK): values kept in the application's shared
   preferences of the given name (GlobalConfig.context); defaults "" and 0 before the container has a context. */
package android.taobao.windvane.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.config.GlobalConfig;

public class ConfigStorage {

    private static SharedPreferences prefs(String spName) {
        return GlobalConfig.context == null ? null : GlobalConfig.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getStringVal(String spName, String key) {
        SharedPreferences prefs = prefs(spName);
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static void putStringVal(String spName, String key, String value) {
        SharedPreferences prefs = prefs(spName);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static long getLongVal(String spName, String key) {
        SharedPreferences prefs = prefs(spName);
        return prefs == null ? 0 : prefs.getLong(key, 0);
    }

    public static void putLongVal(String spName, String key, long value) {
        SharedPreferences prefs = prefs(spName);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
