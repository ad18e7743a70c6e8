/* Stand-in for the detail kit's skin manager (outside SDK; remote skin config): no skin is downloaded, so the
 * title bars keep their own look. */
package com.taobao.android.detail.kit.theme;

import android.graphics.drawable.Drawable;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private BarSkin mBarSkin;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean hasBarSkin() {
        return mBarSkin != null;
    }

    public BarSkin getBarSkin() {
        return mBarSkin;
    }

    /** The colours and background of a skinned title bar. */
    public static class BarSkin {
        public int bgColor;
        public Drawable bgImgDrawable;
        public int iconColor;
        public int iconBgColor;
        public int textColor;
    }
}
