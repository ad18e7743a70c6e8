/*
 * Keeps the day/night choice in the static CURRENT_THEME, mirrored in a private SharedPreferences
 * file. Pages load it on creation and toggleTheme flips, saves and announces it.
 */
package com.cyrarex.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日间 / 夜间主题
 */
public class ThemeUtil {

    private static final String PREF_NAME = "etao_theme";
    private static final String KEY_THEME = "theme";

    public enum ThemeModel {
        DAILY(0, "日间模式"), NIGHT(1, "夜间模式");

        public final int themeId;
        public final String themeName;

        ThemeModel(int themeId, String themeName) {
            this.themeId = themeId;
            this.themeName = themeName;
        }
    }

    public interface OnThemeChangedListener {
        public void onThemeChanged(int themeId);
    }

    /**
     * Defaults to day until onActivityCreateSetTheme reads the saved value.
     */
    public static int CURRENT_THEME = ThemeModel.DAILY.themeId;

    /** 页面创建时读取保存的主题 */
    public static void onActivityCreateSetTheme(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to day when nothing has been saved yet.
        CURRENT_THEME = sp.getInt(KEY_THEME, ThemeModel.DAILY.themeId);
    }

    /** 切换日间 / 夜间，保存后通知页面重建 */
    public static ThemeModel toggleTheme(Activity activity, OnThemeChangedListener listener) {
        // Only the night id switches back to day; any other stored value, including an unknown
        // one, switches to night.
        ThemeModel model = CURRENT_THEME == ThemeModel.NIGHT.themeId ? ThemeModel.DAILY : ThemeModel.NIGHT;
        CURRENT_THEME = model.themeId;
        // The in-memory value is updated before the synchronous commit, and the listener is called
        // only after the save.
        activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, CURRENT_THEME)
                .commit();
        if (listener != null) {
            listener.onThemeChanged(CURRENT_THEME);
        }
        return model;
    }

    /**
     * 主题属性（index 为属性序号）对应的资源 ID；只有日间、夜间两套同名资源，直接用 defaultResId
     */
    public static int getAttribute(Context context, int index, int defaultResId) {
        return defaultResId;
    }
}
