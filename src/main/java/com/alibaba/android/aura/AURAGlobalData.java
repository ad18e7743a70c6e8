package com.alibaba.android.aura;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Data that lives as long as the page (its protocol, its render tree...): every flow of the page
 * reads and writes the same values, by key and expected type.
 */
public class AURAGlobalData {
    private final ConcurrentHashMap<String, Object> mData = new ConcurrentHashMap<>();

    /** Puts the value under the key; a null value removes the key. */
    public void update(@NonNull String key, @Nullable Object value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    /** The value under the key when it is of that type, else null. */
    @Nullable
    public <T> T get(@NonNull String key, @NonNull Class<T> clazz) {
        Object value = mData.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void remove(@NonNull String key) {
        mData.remove(key);
    }

    public void clear() {
        mData.clear();
    }
}
