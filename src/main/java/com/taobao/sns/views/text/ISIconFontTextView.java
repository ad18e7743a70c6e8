package com.taobao.sns.views.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * A TextView that draws its text in the app's icon font, so the Private Use Area characters of
 * IconFontData show as icons. The font is loaded once by initIconFont; views made before that, or
 * when the font asset is missing, keep the default typeface.
 */
public class ISIconFontTextView extends TextView {
    public static final String ICON_FONT_PATH = "iconfont.ttf";

    private static Typeface sIconFont;

    public static void initIconFont(Context context) {
        if (sIconFont != null) {
            return;
        }
        try {
            sIconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT_PATH);
        } catch (RuntimeException e) {
            // The asset is not packaged: icons draw as plain characters.
            Log.w("ISIconFontTextView", "icon font not found: " + ICON_FONT_PATH);
        }
    }

    public ISIconFontTextView(Context context) {
        super(context);
        init();
    }

    public ISIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ISIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (sIconFont != null) {
            setTypeface(sIconFont);
        }
    }
}
