package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The verify-identity kit's text view (a form row's name label).
 */
public class APTextView extends TextView {

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
