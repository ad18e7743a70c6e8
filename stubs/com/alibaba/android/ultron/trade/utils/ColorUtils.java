/* Stand-in for the trade framework's ColorUtils (outside SDK): colour strings ("#RRGGBB") to colours, and a
 * left-to-right gradient with the given corner radii. */
package com.alibaba.android.ultron.trade.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

public class ColorUtils {

    public static int parseColor(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Null when fewer than one colour parses; radii go top-left, top-right, bottom-right, bottom-left, each as x then y.
     */
    public static GradientDrawable getGradientDrawable(List<String> colors, float... radii) {
        if (colors == null || colors.isEmpty()) {
            return null;
        }
        int[] parsed = new int[Math.max(colors.size(), 2)];
        for (int i = 0; i < colors.size(); i++) {
            try {
                parsed[i] = Color.parseColor(colors.get(i).trim());
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (colors.size() == 1) {
            parsed[1] = parsed[0];
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parsed);
        if (radii != null && radii.length == 8) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }
}
