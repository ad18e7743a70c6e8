package com.taobao.taolive.uikit.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    private static final DecimalFormat FORMAT = new DecimalFormat("#.#");

    /**
     * Below 100,000 the number is printed as is; from there up it is shown in units of 万 (10,000)
     * with one decimal, e.g. 123456 gives "12.3万".
     */
    public static String formatOverTenMillionNumber(long number) {
        if (number < 100000) {
            return String.valueOf(number);
        }
        return FORMAT.format(number / 10000.0d) + "万";
    }
}
