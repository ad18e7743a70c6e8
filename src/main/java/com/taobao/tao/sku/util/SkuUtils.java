package com.taobao.tao.sku.util;

import android.content.Context;

import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;

import java.util.Map;

/** Helpers of the sku panel: money texts, tracking arguments and the style colour. */
public class SkuUtils {
    private static final int COLOR_RED = 0xFFFF0036;
    private static final int COLOR_ORANGE = 0xFFFF5000;
    private static final int COLOR_BLUE = 0xFF0076FF;

    /** Drops the zeros after the decimal point: "¥20.00" is "¥20", "¥20.50" is "¥20.5". */
    public static String beautyMoney(String money) {
        if (money == null || money.indexOf('.') < 0) {
            return money;
        }
        String text = money;
        while (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /** The colour of the panel's style (red, blue, or the default orange). */
    public static int getCurrentStyleColor(Context context) {
        SkuColorStyle style = SkuConfigs.getColorStyle();
        if (style == null) {
            return COLOR_ORANGE;
        }
        switch (style.generalStyle) {
            case 1:
                return COLOR_RED;
            case 3:
                return COLOR_BLUE;
            default:
                return COLOR_ORANGE;
        }
    }

    /** "key=value" for each entry, as the tracking calls take their arguments. */
    public static String[] map2Array(Map<String, String> map) {
        if (map == null) {
            return new String[0];
        }
        String[] array = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            array[i++] = entry.getKey() + "=" + entry.getValue();
        }
        return array;
    }

    /** The number of a text, 0 where it is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
