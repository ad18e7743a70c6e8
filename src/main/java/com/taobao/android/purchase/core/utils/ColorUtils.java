/*
 * Parses loosely formatted hex colour strings and classifies colours as light or dark. parseColor
 * reduces text to '#' plus hex digits and falls back to a default unless it finds exactly 6 or 8
 * digits. The gradient builders run each string through parseColor with default 0 and feed the
 * results to a left-to-right GradientDrawable. isLightColor and isDarkColor weigh the red, green
 * and blue channels by 0.299, 0.587 and 0.114 and split at 192, so each colour is exactly one of
 * the two. Each method defers to $ipChange when it holds an IpChange.
 */
package com.taobao.android.purchase.core.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ColorUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Null or empty input returns defaultColor. The first character is dropped unchecked, and the
     * result parses only with exactly 6 or 8 digits. "#FF5000" becomes "#ff5000" and parses;
     * "#abc" falls back to the default. "ff5000" without '#' loses its first 'f', leaves 5 digits
     * and falls back to the default.
     */
    public static int parseColor(String colorText, int defaultColor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int color = defaultColor;
            if (colorText != null && colorText.length() > 0) {
                // Lowercasing with a fixed locale turns A-F into a-f no matter what the device's
                // default locale is.
                String lowerCase = colorText.toLowerCase(Locale.SIMPLIFIED_CHINESE);
                StringBuilder sb = new StringBuilder();
                sb.append("#");
                // Skips the first character and keeps up to eight hex digits.
                for (int index = 1; index < 9 && index < lowerCase.length(); index++) {
                    char charAt = lowerCase.charAt(index);
                    // Non-hex characters are dropped rather than rejected: "#ff 50 00" still
                    // yields "#ff5000".
                    if ((charAt >= '0' && charAt <= '9') || (charAt >= 'a' && charAt <= 'f')) {
                        sb.append(charAt);
                    }
                }
                String sb2 = sb.toString();
                // The lengths count the '#': 7 means six RGB digits and 9 means eight ARGB digits,
                // the two forms Color.parseColor accepts here.
                if (sb2.length() == 7 || sb2.length() == 9) {
                    color = Color.parseColor(sb2);
                }
                return color;
            }
            return defaultColor;
        }
        return ((Number) ipChange.ipc$dispatch("parseColor.(Ljava/lang/String;I)I", new Object[]{colorText, new Integer(defaultColor)})).intValue();
    }

    private static int red(int i) {
        IpChange ipChange = $ipChange;
        // Takes bits 16 to 23 of an ARGB int; none of the three channel helpers reads alpha.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (i >> 16) & 0xff : ((Number) ipChange.ipc$dispatch("red.(I)I", new Object[]{new Integer(i)})).intValue();
    }

    private static int green(int i) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (i >> 8) & 0xff : ((Number) ipChange.ipc$dispatch("green.(I)I", new Object[]{new Integer(i)})).intValue();
    }

    private static int blue(int i) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? i & 0xff : ((Number) ipChange.ipc$dispatch("blue.(I)I", new Object[]{new Integer(i)})).intValue();
    }

    public static boolean isLightColor(int i) {
        IpChange ipChange = $ipChange;
        // Example: white gives 255 × (0.299 + 0.587 + 0.114) = 255, which is light; #ff5000 gives
        // 255 × 0.299 + 80 × 0.587 ≈ 76.2 + 47.0 = 123.2, which is below 192 and so dark.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ((double) red(i)) * 0.299d + (((double) green(i)) * 0.587d) + (((double) blue(i)) * 0.114d) >= 192.0d : ((Boolean) ipChange.ipc$dispatch("isLightColor.(I)Z", new Object[]{new Integer(i)})).booleanValue();
    }

    public static boolean isDarkColor(int i) {
        IpChange ipChange = $ipChange;
        // Uses the same weighted sum as isLightColor with the opposite comparison, so the two
        // return opposite results for every input.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ((double) red(i)) * 0.299d + (((double) green(i)) * 0.587d) + (((double) blue(i)) * 0.114d) < 192.0d : ((Boolean) ipChange.ipc$dispatch("isDarkColor.(I)Z", new Object[]{new Integer(i)})).booleanValue();
    }

    public static GradientDrawable getGradientDrawable(List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list != null && list.size() > 0) {
                // A single colour is repeated so the gradient becomes a solid fill. This adds to
                // the caller's own list, so the list must accept add and grows to two entries.
                if (list.size() == 1) {
                    list.add(list.get(0));
                }
                return getGradientDrawable(list.toArray(new String[list.size()]));
            }
            return null;
        }
        return (GradientDrawable) ipChange.ipc$dispatch("getGradientDrawable.(Ljava/util/List;)Landroid/graphics/drawable/GradientDrawable;", new Object[]{list});
    }

    public static GradientDrawable getGradientDrawable(String[] strArr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (strArr != null && strArr.length > 0) {
                if (strArr.length == 1) {
                    // Unlike the list overload, this builds a new array and leaves the caller's
                    // array unchanged.
                    strArr = new String[]{strArr[0], strArr[0]};
                }
                ArrayList arrayList = new ArrayList();
                for (String colorText : strArr) {
                    // Null entries stay null and parse to the default 0, which is fully
                    // transparent.
                    if (!(colorText instanceof String)) {
                        colorText = null;
                    }
                    arrayList.add(Integer.valueOf(parseColor(colorText, 0)));
                }
                int[] iArr = new int[arrayList.size()];
                for (int i = 0; i < iArr.length; i++) {
                    iArr[i] = ((Integer) arrayList.get(i)).intValue();
                }
                // Colours run from left to right in array order.
                return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, iArr);
            }
            return null;
        }
        return (GradientDrawable) ipChange.ipc$dispatch("getGradientDrawable.([Ljava/lang/String;)Landroid/graphics/drawable/GradientDrawable;", new Object[]{strArr});
    }
}
