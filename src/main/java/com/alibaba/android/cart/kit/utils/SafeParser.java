/*
 * Turns nullable strings into ints, longs, floats, booleans, color ints and image sizes, and
 * returns the caller's default (or null for sizes) instead of throwing. The four primitive parsers
 * share one shape: empty input returns the default at once, and otherwise the JDK parser runs
 * inside a try whose failure is logged under LOG_TAG before the default is returned. parseColor
 * cleans up hex digits before handing them to Color.parseColor. parseImageDimenFromUrl takes the
 * last "digits-digits" pair found in a URL.
 */
package com.alibaba.android.cart.kit.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A utility class for safe parse.
 */
public class SafeParser {
  private static final String LOG_TAG = "SafeParser";
  //图片宽度尺寸标示
  private static final String REGEX_DIMEN = "\\d{1,5}-\\d{1,5}";
  public static int parseInt(@Nullable String input, int defaultValue) {
    if(TextUtils.isEmpty(input)){
      return defaultValue;
    }
    try {
      return Integer.parseInt(input);
    }catch (Exception e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    }
    return defaultValue;
  }

  public static long parseLong(@Nullable String input, long defaultValue) {
    if(TextUtils.isEmpty(input)){
      return defaultValue;
    }
    try {
      return Long.parseLong(input);
    }catch (Exception e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    }
    return defaultValue;
  }

  public static float parseFloat(@Nullable String input, float defaultValue) {
    if(TextUtils.isEmpty(input)){
      return defaultValue;
    }
    try {
      return Float.parseFloat(input);
    }catch (Exception e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    }
    return defaultValue;
  }

  /**
   * Boolean.parseBoolean does not throw, so any non-empty text other than a case-insensitive
   * "true", such as "1" or "yes", gives false rather than defaultValue.
   */
  public static boolean parseBoolean(@Nullable String input, boolean defaultValue) {
    if(TextUtils.isEmpty(input)){
      return defaultValue;
    }
    try {
      return Boolean.parseBoolean(input);
    }catch (Exception e) {
      Log.e(LOG_TAG, Log.getStackTraceString(e));
    }
    return defaultValue;
  }

  @ColorInt
  public static int parseColor(@Nullable String color, @ColorInt int defaultColor) {
    if(color == null || color.length() <= 0){
      return defaultColor;
    }
    // Adds a missing '#' so that the loop below can always start reading at index 1.
    if(!color.startsWith("#")){
      color = "#" + color;
    }
    // Lowercasing lets 'A'-'F' pass the hex filter below.
    color = color.toLowerCase(Locale.SIMPLIFIED_CHINESE);
    StringBuilder cBuilder = new StringBuilder();
    cBuilder.append("#");
    // The loop looks at up to eight characters after '#' and drops any that are not hex instead of
    // rejecting them, so "#12zz34" becomes "#1234" (length 5) and the default is returned.
    for (int i = 1; i < 9 && i < color.length(); i++) {
      char ch = color.charAt(i);
      if((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f')){
        cBuilder.append(ch);
      }
    }
    String trueColor = cBuilder.toString();
    // Only "#rrggbb" (7 characters) or "#aarrggbb" (9 characters) reach Color.parseColor; for
    // example, "FF0000" becomes "#ff0000" and parses to opaque red.
    if(trueColor.length() != 7 && trueColor.length() != 9){
      return defaultColor;
    }else{
      return Color.parseColor(trueColor);
    }
  }

  public static int[] parseImageDimenFromUrl(String imageUrl) {
    int[] dimen = new int[2];
    Pattern pattern = Pattern.compile(REGEX_DIMEN);
    Matcher matcher = pattern.matcher(imageUrl);
    String latestMatchedStr = null;
    String matchedtStr = null;
    // Only the last match is kept, so "a/100-200/b_300-400.jpg" gives {300, 400}.
    while (matcher.find()) {
      matchedtStr =  matcher.group();
      latestMatchedStr = matchedtStr;
    }

    if (!TextUtils.isEmpty(latestMatchedStr)) {
      String[] dimenArray = latestMatchedStr.split("-");
      // Each part has at most five digits, so the values fit in an int.
      if (dimenArray != null && dimenArray.length == 2 && !TextUtils.isEmpty(dimenArray[0]) && !TextUtils.isEmpty(dimenArray[1])) {
        try {
          dimen[0] = Integer.parseInt(dimenArray[0]);
          dimen[1] = Integer.parseInt(dimenArray[1]);
        } catch (NumberFormatException e) {
          e.printStackTrace();
          return null;
        }
        return dimen;
      }
    }
    return null;
  }
}
