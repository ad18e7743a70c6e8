/* Stand-in for the trade template kit's file cache (outside SDK): files kept in a folder under a key (a URL),
 * with the index in a preferences file named after the cache; when the files outgrow the capacity, the oldest
 * others are dropped. */
package com.taobao.android.trade.template.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FileCache {

    public static class CacheEntry {
        public String key;
        public File cacheFile;

        CacheEntry(String key, File cacheFile) {
            this.key = key;
            this.cacheFile = cacheFile;
        }
    }

    private final File mDir;
    private final long mCapacity;
    private final SharedPreferences mIndex;

    public FileCache(Context context, File dir, String dbName, long capacity) {
        mDir = dir;
        mCapacity = capacity;
        mIndex = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
    }

    public void initialize() {
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IllegalStateException("cannot create " + mDir);
        }
    }

    /** The entry of key, or null when none is kept (or its file is gone). */
    public CacheEntry lookup(String key) {
        String path = mIndex.getString(key, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            mIndex.edit().remove(key).apply();
            return null;
        }
        return new CacheEntry(key, file);
    }

    public void store(String key, File file) {
        mIndex.edit().putString(key, file.getAbsolutePath()).apply();
        trim(key);
    }

    private void trim(String keep) {
        List<Map.Entry<String, ?>> entries = new ArrayList<>(mIndex.getAll().entrySet());
        long total = 0;
        for (Map.Entry<String, ?> entry : entries) {
            total += new File(String.valueOf(entry.getValue())).length();
        }
        Collections.sort(entries, new Comparator<Map.Entry<String, ?>>() {
            @Override
            public int compare(Map.Entry<String, ?> a, Map.Entry<String, ?> b) {
                return Long.compare(new File(String.valueOf(a.getValue())).lastModified(),
                        new File(String.valueOf(b.getValue())).lastModified());
            }
        });
        SharedPreferences.Editor editor = mIndex.edit();
        for (Map.Entry<String, ?> entry : entries) {
            if (total <= mCapacity) {
                break;
            }
            if (entry.getKey().equals(keep)) {
                continue;
            }
            File file = new File(String.valueOf(entry.getValue()));
            total -= file.length();
            file.delete();
            editor.remove(entry.getKey());
        }
        editor.apply();
    }

    /** Deletes the cache's files and its index. */
    public static void deleteFiles(Context context, File dir, String dbName) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
