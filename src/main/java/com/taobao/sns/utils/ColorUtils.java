package com.taobao.sns.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours from server data.
 */
public class ColorUtils {

    /** "#RRGGBB" / "#AARRGGBB" (the '#' may be missing); 0 (transparent) when empty or invalid. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        color = color.trim();
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
