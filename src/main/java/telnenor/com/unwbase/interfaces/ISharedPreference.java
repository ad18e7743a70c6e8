package telnenor.com.unwbase.interfaces;

import android.content.SharedPreferences;

/**
 * Shared preferences by file name and key. The put methods give the editor, so the caller
 * commits with apply().
 */
public interface ISharedPreference {
    boolean getBoolean(String name, String key, boolean defValue);

    int getInt(String name, String key, int defValue);

    long getLong(String name, String key, long defValue);

    String getString(String name, String key, String defValue);

    SharedPreferences.Editor putBoolean(String name, String key, boolean value);

    SharedPreferences.Editor putInt(String name, String key, int value);

    SharedPreferences.Editor putLong(String name, String key, long value);

    SharedPreferences.Editor putString(String name, String key, String value);
}
