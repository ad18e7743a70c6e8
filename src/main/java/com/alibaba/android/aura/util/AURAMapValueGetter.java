package com.alibaba.android.aura.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Reads a value of a map by type.
 */
public final class AURAMapValueGetter {

    private AURAMapValueGetter() {
    }

    /** The value under the key when it is of that type (or a subtype); else the default. */
    @Nullable
    public static <T> T getValue(@Nullable Map<String, ?> map, @NonNull String key, @NonNull Class<T> clazz, @Nullable T defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : defaultValue;
    }
}
