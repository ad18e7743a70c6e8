package com.alipay.mobile.verifyidentity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The verify-identity kit's image button (a form row's clear button).
 */
public class APImageButton extends ImageButton {

    public APImageButton(Context context) {
        super(context);
    }

    public APImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
