package com.taobao.android.detail.kit.theme;

import com.taobao.android.detail.kit.model.theme.ThemeConfig;

/**
 * Keeps the theme setting that the host registers for the detail page.
 */
public class ThemeEngine {
    private static ThemeConfig sDefaultThemeConfig;

    public static void registerDefaultThemeConfig(ThemeConfig themeConfig) {
        sDefaultThemeConfig = themeConfig;
    }

    public static ThemeConfig getDefaultThemeConfig() {
        return sDefaultThemeConfig;
    }
}
