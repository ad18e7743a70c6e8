/*
 * Base for layout-helper generators that adds typed lookups into the nullable style map.
 * Subclasses can read style entries with a fallback instead of checking nulls and types
 * themselves.
 */
package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.umf.taobao.adapter.render.vlayout.helper.IUMFRenderLayoutHelper;

import java.util.Map;

public abstract class AbsUMFRenderLayoutHelper<LH extends LayoutHelper> implements IUMFRenderLayoutHelper<LH> {

    /**
     * Falls back to defaultValue for a null map, a missing key, a non-String value or an empty
     * String.
     */
    @NonNull
    public String getStyle(@Nullable Map<String, Object> style, @NonNull String key, @NonNull String defaultValue) {
        if (style == null) {
            return defaultValue;
        }
        Object value = style.get(key);
        if (!(value instanceof String)) {
            return defaultValue;
        }
        String newValue = (String) value;
        return TextUtils.isEmpty(newValue) ? defaultValue : newValue;
    }

    /**
     * Only a boxed Integer value is accepted; a Long, a Double or a numeric String such as "12"
     * all return defaultValue.
     */
    public int getStyle(@Nullable Map<String, Object> style, @NonNull String key, @NonNull int defaultValue) {
        if (style == null) {
            return defaultValue;
        }
        Object value = style.get(key);
        if (!(value instanceof Integer)) {
            return defaultValue;
        }
        return (int) value;
    }
}
