/*
 * Returns a map entry typed as the requested class. The caller's default is returned when the map
 * is null, the key is missing or maps to null, or the value's runtime class is not assignable to
 * that class.
 */
package com.alibaba.android.umf.taobao.adapter.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.logger.UMFLogger;

import java.util.Map;

/**
 * 从map中按类型取数，取不到或类型不符时返回默认值
 */
public class UMFMapValueGetter {

    @Nullable
    public static <T> T getValue(@Nullable Map inputMap, @NonNull String key, @NonNull Class<T> clazz, @Nullable T defaultValue) {
        if (inputMap == null) {
            return defaultValue;
        }

        Object o = inputMap.get(key);
        if (o == null) {
            return defaultValue;
        }

        try {
            Class<?> cls = o.getClass();
            // Example: a stored Integer requested as Number.class is returned, since Number is
            // assignable from Integer. Requesting String.class gives the default.
            if (clazz.isAssignableFrom(cls)) {
                return (T)o;
            } else {
                return defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            UMFLogger.get().e("UMFMapValueGetter", "getValue#cast exception,error=" + e.getMessage());
            return defaultValue;
        }
    }
}
