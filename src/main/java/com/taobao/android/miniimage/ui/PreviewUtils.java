package com.taobao.android.miniimage.ui;

import android.content.Context;

/**
 * Sizes for the image preview pages.
 */
public class PreviewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The height of the status bar, 0 when the system gives none.
     */
    public static int getSystemStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
