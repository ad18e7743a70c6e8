package com.taobao.android.cart.core.utils;

import android.content.Context;

/**
 * Converts the cart's dp sizes to pixels of the context's screen, rounded to the nearest pixel.
 */
public class CartDensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
