/* Stand-in for the UI kit's price text view (outside SDK): shows a price as "¥" and the amount with at most
   two decimals (12.5 shows "¥12.5", 30 shows "¥30"). */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

public class TPriceTextView extends TextView {
    private static final String SYMBOL = "\u00a5";

    public TPriceTextView(Context context) {
        super(context);
    }

    public TPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(float price) {
        BigDecimal amount = new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
        setText(SYMBOL + amount.toPlainString());
    }
}
