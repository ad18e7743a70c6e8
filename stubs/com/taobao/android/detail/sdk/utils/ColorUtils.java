/* Stand-in for the detail SDK's colour helper (outside SDK). */
package com.taobao.android.detail.sdk.utils;

import android.graphics.Color;

public class ColorUtils {

    /** The colour of "#RRGGBB" / "#AARRGGBB" (a missing "#" is added); black where the text is no colour. */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.BLACK;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
