package com.alibaba.ariver.zebra.graphics;

import android.graphics.Color;

/**
 * Reads the colours of zebra elements: #rgb, #rrggbb, #aarrggbb and the named colours Android
 * knows; an unreadable colour gives the fallback (transparent when none is named).
 */
public class ZebraColor {

    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color, int fallback) {
        if (color == null) {
            return fallback;
        }
        String value = color.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return fallback;
        }
    }
}
