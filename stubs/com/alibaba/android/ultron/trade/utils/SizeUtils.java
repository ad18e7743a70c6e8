/* Stand-in for the trade framework's SizeUtils (outside SDK): dp to pixels on the device's display. */
package com.alibaba.android.ultron.trade.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
