/*
 * Converts dp to px; adding 0.5 before the int cast rounds, so 10 dp at density 2.75 gives 27.5 +
 * 0.5, which is 28 px.
 */
package com.alibaba.android.umf.taobao.adapter.util;

import android.content.Context;

import androidx.annotation.NonNull;

public final class UMFDisplayUtil {

    private UMFDisplayUtil() {
    }

    /** Density-independent pixels as screen pixels, rounded. */
    public static int dip2px(@NonNull Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
