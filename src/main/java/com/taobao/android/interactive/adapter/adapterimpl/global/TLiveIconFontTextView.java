package com.taobao.android.interactive.adapter.adapterimpl.global;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the app's icon font (assets/uik_iconfont.ttf), so that icon
 * code points show as icons; without the font it keeps the default typeface.
 */
public class TLiveIconFontTextView extends TextView {
    private static final String ICON_FONT = "uik_iconfont.ttf";
    private static Typeface sIconFont;
    private static boolean sIconFontLoaded;

    public TLiveIconFontTextView(Context context) {
        this(context, null);
    }

    public TLiveIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLiveIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface iconFont = getIconFont(context);
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }

    private static synchronized Typeface getIconFont(Context context) {
        if (!sIconFontLoaded) {
            sIconFontLoaded = true;
            try {
                sIconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                sIconFont = null;
            }
        }
        return sIconFont;
    }
}
