package com.taobao.taolive.sdk.utils;

import android.content.Context;

/**
 * Converts dp to pixels with the context's screen density, rounding to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
