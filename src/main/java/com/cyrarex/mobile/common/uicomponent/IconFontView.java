/*
 * TextView that draws its text in the iconfont.ttf asset typeface, so glyph characters show as
 * icons. Both constructors reach init.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 小图标View
 */
public class IconFontView extends TextView {
    private static final String TAG = "IconFontView";
    private Context mContent;
    private static Typeface mIconfont;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        init();
    }

    void init() {
        // The typeface is loaded from assets for each new instance, and the static field keeps the
        // last one loaded.
        mIconfont = Typeface.createFromAsset(mContent.getAssets(), "iconfont.ttf");
        setTypeface(mIconfont);
    }
}
