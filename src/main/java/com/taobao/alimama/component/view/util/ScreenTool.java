/*
 * Turns a size value of any type into pixels. Text containing "dp" is scaled by the screen
 * density, text containing "px" is truncated as is, and any other text is reduced to its digits.
 * Null input, empty input or an unparsable number gives defPx. The density is read once from the
 * first Context passed in and then cached in a static field.
 */
package com.taobao.alimama.component.view.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Pattern;

public class ScreenTool {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ScreenTool";
    private static final String SUFFIX_DP = "dp";
    private static final String SUFFIX_PX = "px";
    /**
     * -1 means the density has not been read yet. After the first read, later calls ignore their
     * context.
     */
    private static float DENSITY = -1.0f;

    public static int getPx(Context context, Object text, int defPx) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPx.(Landroid/content/Context;Ljava/lang/Object;I)I", new Object[]{context, text, new Integer(defPx)})).intValue();
        }
        if (text == null) {
            return defPx;
        }
        // Lowercasing lets "DP" and "Px" match the suffixes. String.valueOf also accepts numbers,
        // for example the Integer 12 becomes "12" and goes to extractNumber.
        String textStr = String.valueOf(text).toLowerCase();
        if (TextUtils.isEmpty(textStr)) {
            Log.e(TAG, "get px error, as input is null");
            return defPx;
        } else {
            try {
                // The density is fetched before the suffix is checked, so the context must be
                // non-null until the density has been cached, even for "px" input.
                float density = getDensity(context);
                // contains is used rather than endsWith, and "dp" is tested before "px". For
                // example "1.5dp" at density 2.75 gives 4.125, truncated to 4.
                if (textStr.contains(SUFFIX_DP)) {
                    return (int) (Float.valueOf(Float.parseFloat(textStr.replace(SUFFIX_DP, ""))) * density);
                }
                if (textStr.contains(SUFFIX_PX)) {
                    // The value is truncated toward zero, for example "10.7px" gives 10.
                    return (int) Float.parseFloat(textStr.replace(SUFFIX_PX, ""));
                }
                // Strips every non-digit, so "-12.5" gives 125. Text with no digits, or digits
                // that overflow int, gives 0 rather than defPx.
                return extractNumber(textStr);
            } catch (NumberFormatException e) {
                Log.e(TAG, "get px error, e=" + e.getMessage());
            }
        }
        // Reached only after a NumberFormatException, for example "abcdp" fails while parsing
        // "abc".
        return defPx;
    }

    private static float getDensity(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDensity.(Landroid/content/Context;)F", new Object[]{context})).floatValue();
        }
        if (DENSITY < 0) {
            DENSITY = context.getResources().getDisplayMetrics().density;
        }
        return DENSITY;
    }

    private static int extractNumber(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("extractNumber.(Ljava/lang/String;)I", new Object[]{value})).intValue();
        }
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        String result = pattern.matcher(value).replaceAll("");
        if (!TextUtils.isEmpty(result)) {
            try {
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
