/*
 * Turns a price string into one SpannableString: the symbol and the decimal part get the decimal
 * size, and the integer part gets the integer size. The four public methods differ only in the
 * style keys they pass to render. The fontSize for each key is read through StyleRender and parsed
 * by SafeParser, with 14 and 11 given as the defaults. The spans are in dip, because
 * AbsoluteSizeSpan is built with dip set to true.
 */
package com.alibaba.android.cart.kit.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * Renders cart prices: the currency symbol and the decimal part smaller than the integer part.
 * Sizes come from the style keys when the style kit gives them.
 */
public class Price {
    public static final int PRICE_INTEGER_DEFAULT_SIZE = 14;
    public static final int PRICE_DECIMAL_DEFAULT_SIZE = 11;
    public static final String DEFAULT_CURRENCY_SYMBOL = "\u00a5";

    public static void renderRealPrice(TextView textView, String price, String currencySymbol) {
        render(textView, price, currencySymbol, "common_price_integer_part", "common_price_decimal_part");
    }

    public static void renderPromotionPrice(TextView textView, String price, String currencySymbol) {
        render(textView, price, currencySymbol, "cart_promotion_price_integer_part", "cart_promotion_price_decimal_part");
    }

    public static void renderGroupChargePrice(TextView textView, String price, String currencySymbol) {
        render(textView, price, currencySymbol, "cart_groupcharge_price_integer_part", "cart_groupcharge_price_decimal_part");
    }

    public static void renderBottomChargePrice(TextView textView, String price, String currencySymbol) {
        render(textView, price, currencySymbol, "cart_bottomcharge_price_integer_part", "cart_bottomcharge_price_decimal_part");
    }

    private static void render(TextView textView, String price, String currencySymbol,
                               String integerKey, String decimalKey) {
        // A null view or an empty price leaves the view's text unchanged.
        if (textView == null || TextUtils.isEmpty(price)) {
            return;
        }
        // Both strings are trimmed, so spaces around them do not break the prefix check below.
        String symbol = TextUtils.isEmpty(currencySymbol) ? "" : currencySymbol.trim();
        String number = price.trim();
        // The price text may already start with the symbol; it is shown once.
        if (!TextUtils.isEmpty(symbol) && number.startsWith(symbol)) {
            number = number.substring(symbol.length());
        } else if (TextUtils.isEmpty(symbol) && number.startsWith(DEFAULT_CURRENCY_SYMBOL)) {
            symbol = DEFAULT_CURRENCY_SYMBOL;
            number = number.substring(symbol.length());
        }
        // The second argument is the size used when the style gives no usable value.
        int integerSize = SafeParser.parseInt(StyleRender.getViewStyleAttribute(integerKey, "fontSize"),
                PRICE_INTEGER_DEFAULT_SIZE);
        int decimalSize = SafeParser.parseInt(StyleRender.getViewStyleAttribute(decimalKey, "fontSize"),
                PRICE_DECIMAL_DEFAULT_SIZE);

        String text = symbol + number;
        SpannableString spannable = new SpannableString(text);
        // Example: price "¥12.50" with symbol "¥" gives number "12.50", dot 2 and integerEnd 3.
        // The spans are then 0 to 1 for the symbol, 1 to 3 for "12" and 3 to 6 for ".50".
        int dot = number.indexOf('.');
        // Without a dot the integer part runs to the end. For example, "12" with no symbol gives
        // integerEnd 2, which equals the text length, so no decimal span is set.
        int integerEnd = symbol.length() + (dot >= 0 ? dot : number.length());
        if (symbol.length() > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(decimalSize, true), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Skipped when the number starts with a dot: for ".5" with no symbol, integerEnd is 0 and
        // the whole text takes the decimal size.
        if (integerEnd > symbol.length()) {
            spannable.setSpan(new AbsoluteSizeSpan(integerSize, true), symbol.length(), integerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (integerEnd < text.length()) {
            spannable.setSpan(new AbsoluteSizeSpan(decimalSize, true), integerEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
