package com.taobao.android.detail.sdk.model.node;

import java.util.ArrayList;

/**
 * The item's prices: the price it sells at, a second price shown under it (subPrice) and further prices
 * such as the original one (extraPrices, first one shown).
 */
public class PriceNode {
    public PriceData price;
    public PriceData subPrice;
    public ArrayList<PriceData> extraPrices = new ArrayList<PriceData>();

    public static class PriceData {
        /** The price as text, in yuan ("12.50" or a range). */
        public String priceText;
        /** The currency sign put before the price. */
        public String priceChar;
        public String priceTitle;
        public String priceTitleColor;
        public String priceColor;

        /** The price with its currency sign before it where one is set. */
        public String getPriceText() {
            if (priceChar == null || priceChar.length() == 0 || priceText == null) {
                return priceText;
            }
            return priceChar + priceText;
        }
    }
}
