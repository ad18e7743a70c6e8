/*
 * Converts optional strings into int, long, float, boolean and color values, and pulls a number
 * pair out of an image URL, returning a caller-supplied default (or null for the URL case) instead
 * of throwing. Every public method first checks the static $ipChange; when it is set, the call
 * goes to its ipc$dispatch with a signature string and boxed arguments, and that result is
 * returned without running the local body. The methods share no other state and can be called in
 * any order.
 */
package com.alibaba.android.alicart.core.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SafeParser {
    /**
     * Checked at the start of each method; when non-null it takes over the call, so the local
     * parsing runs only while it is null.
     */
    public static transient volatile IpChange $ipChange;

    private static final String LOG_TAG = "SafeParser";
    /**
     * Matches two runs of one to five digits joined by a hyphen, such as 430-430; find() can start
     * inside a longer run, so "123456-7" yields "23456-7".
     */
    private static final String REGEX_DIMEN = "\\d{1,5}-\\d{1,5}";

    public static int parseInt(@Nullable String text, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("parseInt.(Ljava/lang/String;I)I", new Object[]{text, new Integer(defaultValue)})).intValue();
        }
        // Null and "" return the default without logging; only text that reaches the parser and
        // fails is logged.
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);

        } catch (Exception e) {
            // Any parse failure, such as "12a" or a value beyond int range like "3000000000", is
            // logged with its stack trace and replaced by the default.
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return defaultValue;
        }
    }

    public static long parseLong(@Nullable String text, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("parseLong.(Ljava/lang/String;J)J", new Object[]{text, new Long(defaultValue)})).longValue();
        }
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text);

        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return defaultValue;
        }
    }

    public static float parseFloat(@Nullable String text, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("parseFloat.(Ljava/lang/String;F)F", new Object[]{text, new Float(defaultValue)})).floatValue();
        }
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text);

        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return defaultValue;
        }
    }

    public static boolean parseBoolean(@Nullable String text, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("parseBoolean.(Ljava/lang/String;Z)Z", new Object[]{text, new Boolean(defaultValue)})).booleanValue();
        }
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // Boolean.parseBoolean returns false for any text other than a case-insensitive
            // "true", so the default only comes back for null or empty text.
            return Boolean.parseBoolean(text);

        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            return defaultValue;
        }
    }

    public static int parseColor(@Nullable String text, int defaultColor) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("parseColor.(Ljava/lang/String;I)I", new Object[]{text, new Integer(defaultColor)})).intValue();
        }

        if (text != null && text.length() > 0) {

            // A missing leading # is added so the loop below can always skip index 0.
            if (!text.startsWith("#")) {
                text = "#" + text;
            }

            text = text.toLowerCase(Locale.SIMPLIFIED_CHINESE);

            StringBuilder sb = new StringBuilder();
            sb.append("#");
            // Keeps only hex digits found at indexes 1 through 8 and drops everything else:
            // "FF0000" becomes "#ff0000", "#ff00zz00" also becomes "#ff0000", and "#1234567890" is
            // cut to "#12345678".
            for (char c = (char) 1; c < (char) 9 && c < text.length(); c++) {
                char prop = text.charAt(c);
                if ((prop >= '0' && prop <= '9') || (prop >= 'a' && prop <= 'f')) {
                    sb.append(prop);
                }
            }
            text = sb.toString();

            // Only the #rrggbb and #aarrggbb shapes reach Color.parseColor; any other digit count,
            // such as "#fff", returns the default.
            if (text.length() != 7 && text.length() != 9) {
                return defaultColor;
            }

            return Color.parseColor(text);
        }

        return defaultColor;
    }

    public static int[] parseImageDimenFromUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (int[]) ipChange.ipc$dispatch("parseImageDimenFromUrl.(Ljava/lang/String;)[I", new Object[]{url});
        }
        int[] whs = new int[2];
        Pattern hostPattern = Pattern.compile(REGEX_DIMEN);
        Matcher hostMatcher = hostPattern.matcher(url);
        String fitSize = null;
        // The loop keeps the last match, so ".../200-300/img_640-480.jpg" yields {640, 480}.
        while (hostMatcher.find()) {
            fitSize = hostMatcher.group();
        }
        if (!TextUtils.isEmpty(fitSize)) {
            String[] tmp = fitSize.split("-");
            if (tmp != null && tmp.length == 2 && !TextUtils.isEmpty(tmp[0]) && !TextUtils.isEmpty(tmp[1])) {
                try {
                    // The number before the hyphen goes to index 0 and the number after it to
                    // index 1.
                    whs[0] = Integer.parseInt(tmp[0]);
                    whs[1] = Integer.parseInt(tmp[1]);
                    return whs;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null, not a zero-filled array, means no pair was found.
        return null;
    }
}
