package com.alibaba.ariver.zebra.utils;

import android.content.Context;

import com.alibaba.ariver.zebra.internal.ZebraDisplay;

/**
 * Helpers of zebra layouts: dp to pixels on the context's display.
 */
public class ZebraUtils {
    public static int dp2px(Context context, float dp) {
        return ZebraDisplay.dp2px(context, dp);
    }
}
