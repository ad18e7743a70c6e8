/*
 * Maps each namespace to a private SharedPreferences file of the application held by UNWManager,
 * which must be set before any call. Reads return the stored value or the caller's default. Writes
 * only stage one change on a fresh Editor and return it, so the caller must call apply or commit
 * before anything is saved.
 */
package telnenor.com.unwbaseimpl;

import android.content.Context;
import android.content.SharedPreferences;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ISharedPreference;

/**
 * Preferences service. Values by namespace and key, each namespace one android SharedPreferences
 * file.
 */
public class UNWSharePreference implements ISharedPreference {

    /**
     * Looks the file up anew on each call, so the same namespace string always reaches the same
     * file; MODE_PRIVATE keeps it to this app.
     */
    private SharedPreferences get(String namespace) {
        return UNWManager.getInstance().application.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String namespace, String key, boolean defValue) {
        return get(namespace).getBoolean(key, defValue);
    }

    @Override
    public int getInt(String namespace, String key, int defValue) {
        return get(namespace).getInt(key, defValue);
    }

    @Override
    public long getLong(String namespace, String key, long defValue) {
        return get(namespace).getLong(key, defValue);
    }

    @Override
    public String getString(String namespace, String key, String defValue) {
        return get(namespace).getString(key, defValue);
    }

    @Override
    public SharedPreferences.Editor putBoolean(String namespace, String key, boolean value) {
        // Nothing is persisted here: the returned Editor holds this single change until apply or
        // commit is called on it.
        return get(namespace).edit().putBoolean(key, value);
    }

    @Override
    public SharedPreferences.Editor putInt(String namespace, String key, int value) {
        return get(namespace).edit().putInt(key, value);
    }

    @Override
    public SharedPreferences.Editor putLong(String namespace, String key, long value) {
        return get(namespace).edit().putLong(key, value);
    }

    @Override
    public SharedPreferences.Editor putString(String namespace, String key, String value) {
        return get(namespace).edit().putString(key, value);
    }
}
