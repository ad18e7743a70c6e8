package com.taobao.message.uikit.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * Formats a goods price for a card: "¥" in front, the decimals smaller than the integer part.
 */
public class PriceUtil {

    public static SpannableString processPrice(String price) {
        return processPrice(price, 0);
    }

    /**
     * textSize: the size (px) of the integer part; the sign and decimals get two thirds of it.
     * 0 keeps the view's size for all parts.
     */
    public static SpannableString processPrice(String price, int textSize) {
        if (TextUtils.isEmpty(price)) {
            return new SpannableString("");
        }
        String text = price.startsWith("¥") ? price : "¥" + price;
        SpannableString spannable = new SpannableString(text);
        if (textSize > 0) {
            int small = textSize * 2 / 3;
            spannable.setSpan(new AbsoluteSizeSpan(small), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int dot = text.indexOf('.');
            int end = dot > 0 ? dot : text.length();
            spannable.setSpan(new AbsoluteSizeSpan(textSize), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dot > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(small), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
