/* Stand-in for the detail kit's skin helpers (outside SDK). */
package com.taobao.android.detail.kit.utils;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class ThemeUtil {

    /** Paints an icon-font view: the glyph in iconColor on a round background of iconBgColor. */
    public static void setIconColor(TextView icon, int iconColor, int iconBgColor) {
        if (icon == null) {
            return;
        }
        icon.setTextColor(iconColor);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(iconBgColor);
        icon.setBackgroundDrawable(background);
    }
}
