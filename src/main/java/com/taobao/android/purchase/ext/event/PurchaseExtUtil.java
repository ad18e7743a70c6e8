/*
 * Reads measures from the current display metrics of the context's resources.
 */
package com.taobao.android.purchase.ext.event;

import android.content.Context;

/**
 * Screen measures for the purchase panels.
 */
public class PurchaseExtUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
