package com.taobao.uikit.actionbar;

import android.content.Context;

/**
 * Screen unit helpers of the action bar.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
