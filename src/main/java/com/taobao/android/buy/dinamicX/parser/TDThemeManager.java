package com.taobao.android.buy.dinamicX.parser;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The theme of an order page's templates: named colours (and other values) that the business's
 * theme config gives; without a config no name has a value.
 */
public class TDThemeManager {

    /** A business's theme: the value of a name, or null. */
    public interface ITDThemeConfig {
        @Nullable
        String getValue(@NonNull String name);
    }

    @NonNull
    private final Context mContext;
    @Nullable
    private ITDThemeConfig mThemeConfig;

    public TDThemeManager(@NonNull Context context) {
        mContext = context;
    }

    public void setThemeConfig(@Nullable ITDThemeConfig themeConfig) {
        mThemeConfig = themeConfig;
    }

    @Nullable
    public String getValue(@Nullable String name) {
        if (name == null || mThemeConfig == null) {
            return null;
        }
        return mThemeConfig.getValue(name);
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }
}
