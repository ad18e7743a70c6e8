package com.taobao.android.interactive.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels by the context's display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
