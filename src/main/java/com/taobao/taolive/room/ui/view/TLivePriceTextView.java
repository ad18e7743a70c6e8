/*
 * Shows a price as "¥ " plus a number. Values of 1e8 and up are divided down to one decimal with
 * the 亿 suffix, values of 1e4 and up to one decimal with the 万 suffix, and smaller values keep two
 * decimals. Decimals that are all zero are dropped. Decimals that remain are shrunk by fixSpan,
 * and then the leading "¥ " is shrunk as well. When the static $ipChange is set, both methods pass
 * the call to it instead.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

import java.text.DecimalFormat;

/**
 * 由于需要使用不同大小的字体显示不同的内容，增加了此特殊的textview
 */

public class TLivePriceTextView extends TextView {
    public static transient volatile IpChange $ipChange;

    /**
     * The relative size used for both the decimal part and the currency prefix; 0.75 draws them at
     * three quarters of the text size.
     */
    private static final float DECIMAL_TEXT_FONT_RATIO = 0.75f;
    private static final int TEXT_COLOR = -45056;
    private float mDecimalNumRatio = DECIMAL_TEXT_FONT_RATIO;
    private float mDollarRatio = DECIMAL_TEXT_FONT_RATIO;
    private float mPrice = 0.0f;

    public TLivePriceTextView(Context context) {
        this(context, null);
    }

    public TLivePriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLivePriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPrice(float price) {
        String formatedValue;
        IpChange ipChange = $ipChange;
        int i = 1;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPrice = price;
            StringBuilder formatedPrice = new StringBuilder();
            // The unit suffix goes in first, then the number and "¥ " are prepended: 150000000
            // becomes 1.5 and then "¥ 1.5亿".
            if (price >= 1.0E8f) {
                price /= 1.0E8f;
                DecimalFormat formater = new DecimalFormat("#0.0");
                formatedValue = formater.format((double) price);
                formatedPrice.insert(0, "亿");
            } else if (price >= 10000.0f) {
                price /= 10000.0f;
                DecimalFormat formater2 = new DecimalFormat("#0.0");
                formatedValue = formater2.format((double) price);
                formatedPrice.insert(0, "万");
            } else {
                DecimalFormat formater3 = new DecimalFormat("#0.00");
                formatedValue = formater3.format((double) price);
            }
            // Whole results drop their decimals and skip fixSpan: 12.00 becomes "¥ 12", and 50000
            // becomes 5.0 and then "¥ 5万". A value such as 12.50 keeps both digits.
            if (formatedValue.endsWith(".00")) {
                formatedValue = formatedValue.substring(0, formatedValue.length() - 3);
                i = 0;
            } else if (formatedValue.endsWith(".0")) {
                formatedValue = formatedValue.substring(0, formatedValue.length() - 2);
                i = 0;
            }
            formatedPrice.insert(0, formatedValue);
            formatedPrice.insert(0, "¥ ");
            if (i != 0) {
                fixSpan(formatedPrice.toString());
            } else {
                setText(formatedPrice.toString());
            }
            // Rewraps the text now set and scales its first two characters, the "¥ " prefix; text
            // of two characters or fewer is set again without a span.
            if (1.0f != this.mDollarRatio) {
                SpannableString styledPrice = new SpannableString(getText());
                if (styledPrice.length() > 2) {
                    styledPrice.setSpan(new RelativeSizeSpan(this.mDollarRatio), 0, 2, 33);
                }
                setText(styledPrice);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setPrice.(F)V", new Object[]{this, new Float(price)});
    }

    /**
     * Scales the text from the decimal point up to the unit suffix, or to the end when there is
     * none, so "¥ 12.50" shrinks ".50". A null value falls back to the current text, and text with
     * no "." is left as it is.
     */
    private void fixSpan(String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (value == null && getText() != null) {
                value = getText().toString();
            }
            if (value != null) {
                int start = value.indexOf(".");
                if (-1 != start) {
                    int end = value.indexOf("万");
                    if (-1 == end) {
                        end = value.indexOf("亿");
                    }
                    if (-1 == end) {
                        end = value.length();
                    }
                    SpannableString priceSpan = new SpannableString(value);
                    priceSpan.setSpan(new RelativeSizeSpan(this.mDecimalNumRatio), start, end, 33);
                    setText(priceSpan);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fixSpan.(Ljava/lang/String;)V", new Object[]{this, value});
    }
}
