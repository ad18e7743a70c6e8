/* Stand-in for the key-value store's LSDB (outside SDK): a named, persistent key-value store kept in the app's SharedPreferences file "lsdb_<name>". */
package com.ali.protodb.lsdb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class LSDB {
    private static final Map<String, LSDB> sOpened = new HashMap<String, LSDB>();

    private final SharedPreferences mPreferences;

    private LSDB(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /** Opens the store of this name, the same instance for every call with the same name. */
    public static synchronized LSDB open(Context context, String name, LSDBConfig config) {
        LSDB db = sOpened.get(name);
        if (db == null) {
            db = new LSDB(context.getApplicationContext().getSharedPreferences("lsdb_" + name, Context.MODE_PRIVATE));
            sOpened.put(name, db);
        }
        return db;
    }

    /** The stored text, or null when there is none. */
    public String getString(Key key) {
        return mPreferences.getString(key.getKey(), null);
    }

    public boolean insertString(Key key, String value) {
        return mPreferences.edit().putString(key.getKey(), value).commit();
    }

    /** The stored flag, or false when there is none. */
    public boolean getBool(Key key) {
        return mPreferences.getBoolean(key.getKey(), false);
    }

    public boolean insertBool(Key key, boolean value) {
        return mPreferences.edit().putBoolean(key.getKey(), value).commit();
    }

    /** The stored number, or 0 when there is none. */
    public long getLong(Key key) {
        return mPreferences.getLong(key.getKey(), 0L);
    }

    public boolean insertLong(Key key, long value) {
        return mPreferences.edit().putLong(key.getKey(), value).commit();
    }

    public boolean delete(Key key) {
        return mPreferences.edit().remove(key.getKey()).commit();
    }
}
