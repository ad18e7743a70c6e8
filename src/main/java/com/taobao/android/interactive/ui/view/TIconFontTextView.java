package com.taobao.android.interactive.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text view that draws icon glyphs (share, options, danmaku, comment) with the app's icon font.
 */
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
