package com.alibaba.android.aura;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that lives as long as one run of a flow: its services and extensions put values in under
 * a key and read them back as the type they expect.
 */
public class AURAFlowData {
    private final Map<String, Object> mData = new HashMap<>();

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

    public boolean contains(@NonNull String key) {
        return mData.containsKey(key);
    }

    public void clear() {
        mData.clear();
    }
}
