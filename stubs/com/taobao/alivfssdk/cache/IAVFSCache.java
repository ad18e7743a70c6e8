/* Stand-in for the file-system SDK's key-value cache (outside SDK): one module's string values kept in the
 * application's SharedPreferences. */
package com.taobao.alivfssdk.cache;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class IAVFSCache {
    private final SharedPreferences mPreferences;

    IAVFSCache(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public Object objectForKey(String key) {
        return mPreferences.getString(key, null);
    }

    /** The value of key as type; null when there is none or it is of another type. */
    public <T> T objectForKey(String key, Class<T> type) {
        Object value = objectForKey(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public boolean setObjectForKey(String key, Object value) {
        if (key == null) {
            return false;
        }
        return mPreferences.edit().putString(key, value == null ? null : String.valueOf(value)).commit();
    }

    public boolean removeObjectForKey(String key) {
        return mPreferences.edit().remove(key).commit();
    }

    public boolean removeAllObject() {
        return mPreferences.edit().clear().commit();
    }

    public Set<String> keySet() {
        return new HashSet<String>(mPreferences.getAll().keySet());
    }
}
