/* Stand-in for the detail kit's size helper (outside SDK): dp to pixels on this device. */
package com.taobao.android.detail.kit.utils;

import android.content.res.Resources;

public class SwitcherUtils {

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
