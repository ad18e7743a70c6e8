package com.taobao.tao.sku.widget.base.uikit;

import android.content.Context;
import android.util.AttributeSet;

/** The sku panel's icon text view: a text view whose text is drawn from the icon font. */
public class TIconFontTextView extends com.taobao.uikit.extend.feature.view.TIconFontTextView {
    public TIconFontTextView(Context context) {
        super(context);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
