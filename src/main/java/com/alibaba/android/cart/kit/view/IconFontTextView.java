package com.alibaba.android.cart.kit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.cart.kit.utils.IconFont;

/**
 * A TextView that draws its text with the cart's icon font (the glyphs are icons).
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without the font asset the default typeface stays.
        Typeface typeface = IconFont.refer(this);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IconFont.unRefer(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IconFont.refer(this);
    }
}
