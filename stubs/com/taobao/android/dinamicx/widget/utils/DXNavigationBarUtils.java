/* Stand-in for the template engine's system bar helper (outside SDK): status and navigation bar heights from the framework dimensions. */
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;

public class DXNavigationBarUtils {

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    private static int getDimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
