/*
 * Formats prices for display through one shared DecimalFormat, with optional yuan-sign variants
 * that prefix the plain result.
 */
package com.cyrarex.mobile.common.util;

import java.text.DecimalFormat;

/**
 * 价格显示：最多两位小数，去掉末尾的 0
 */
public class PriceUtil {

    private static PriceUtil instance;

    /**
     * Rounds to at most two decimals with DecimalFormat's default half-even rule and drops
     * trailing zeros: 12.50 gives "12.5", 3.0 gives "3", 0.125 gives "0.12".
     */
    private final DecimalFormat format = new DecimalFormat("0.##");

    public static synchronized PriceUtil getInstance() {
        if (instance == null) {
            instance = new PriceUtil();
        }
        return instance;
    }

    public String getDisplayPrice(double price) {
        return format.format(price);
    }

    public String getDisplayPrice(String price) {
        try {
            return getDisplayPrice(Double.parseDouble(price));
        } catch (Exception e) {
            return price;
        }
    }

    public String getDisplayPriceWithRMB(double price) {
        return "￥" + getDisplayPrice(price);
    }

    public String getDisplayPriceWithRMB(String price) {
        return "￥" + getDisplayPrice(price);
    }
}
