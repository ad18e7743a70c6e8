package com.taobao.android.detail.kit.model.theme;

/**
 * A theme setting of the detail page: the name of the theme it uses when none other is chosen.
 */
public class ThemeConfig {
    public String defaultTheme;
}
