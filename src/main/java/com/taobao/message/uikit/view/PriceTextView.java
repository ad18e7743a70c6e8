/*
 * Shows a price as the yen sign followed by the given text. The sign, and everything from the
 * first dot on, are drawn at 70% of the view's text size. Empty or null input clears the text.
 */
package com.taobao.message.uikit.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A price: the currency sign followed by the amount, with the decimals in a smaller size.
 */
public class PriceTextView extends TextView {

    private static final String CURRENCY = "\u00A5";

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            setText("");
            return;
        }
        String text = CURRENCY + price;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(0.7f), 0, CURRENCY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The sign sits at index 0, so any dot found is in the price part. For "12.50" the text is
        // "¥12.50", dot is 3 and ".50" is shrunk. With no dot, only the sign is shrunk.
        int dot = text.indexOf('.');
        if (dot > 0) {
            spannable.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
