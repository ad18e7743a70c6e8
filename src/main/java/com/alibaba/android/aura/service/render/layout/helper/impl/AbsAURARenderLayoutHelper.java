/*
 * Base for render layout helpers: it gives subclasses lenient readers for values in a component's
 * style map, and a no-op clear() that overrides must call through.
 */
package com.alibaba.android.aura.service.render.layout.helper.impl;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.service.render.layout.helper.IUMFRenderLayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;

import java.util.Map;

public abstract class AbsAURARenderLayoutHelper<LH extends LayoutHelper> implements IUMFRenderLayoutHelper<LH> {
    @NonNull
    public String getStyle(@Nullable Map<String, Object> styleMap, @NonNull String styleKey, @NonNull String defaultValue) {
        // A null map, a missing key or an empty string yields the default; any other value goes
        // through String.valueOf.
        if (styleMap == null) return defaultValue;

        Object styleValue = styleMap.get(styleKey);

        if (styleValue instanceof String) {
            String stringValue = (String) styleValue;
           return !TextUtils.isEmpty(stringValue) ? stringValue : defaultValue;
        }
        return styleValue == null ? defaultValue : String.valueOf(styleValue);
    }
    public int getStyle(@Nullable Map<String, Object> styleMap, @NonNull String styleKey, @NonNull int defaultValue) {
        if (styleMap == null) return defaultValue;

        Object styleValue = styleMap.get(styleKey);

        // Only Integer values and numeric strings count: "12" gives 12, while "12px", a Long or a
        // Double gives the default.
        if (styleValue instanceof Integer) {
            return (int) styleValue;
        } else if (styleValue instanceof String) {
            try {
                return Integer.parseInt(String.valueOf(styleValue));
            } catch (Throwable throwable) {
                // 解析失败时使用默认值
            }
        }
        return defaultValue;
    }

    @CallSuper
    @Override
    public void clear() {

    }
}
