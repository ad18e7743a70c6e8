/* Stand-in for the UI kit's icon-font text view (outside SDK): a TextView drawn with the app's icon font (assets/uik_iconfont.ttf) when the app ships one. */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TIconFontTextView extends TextView {
    private static final String ICON_FONT = "uik_iconfont.ttf";
    private static Typeface sIconFont;

    public TIconFontTextView(Context context) {
        this(context, null);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface iconFont = iconFont(context);
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }

    private static synchronized Typeface iconFont(Context context) {
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return sIconFont;
    }
}
