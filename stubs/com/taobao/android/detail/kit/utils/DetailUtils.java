/* Stand-in for the detail kit's helpers (outside SDK). */
package com.taobao.android.detail.kit.utils;

import android.content.Context;
import android.util.TypedValue;

public class DetailUtils {

    /** The theme's action bar height in pixels (48dp where the theme gives none). */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether this is the Tmall app (it is not). */
    public static boolean isTmallApp() {
        return false;
    }
}
