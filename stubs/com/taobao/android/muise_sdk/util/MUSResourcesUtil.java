/* Stand-in for the rendering engine's resource helper (outside SDK, rendering engine). */
package com.taobao.android.muise_sdk.util;

import android.content.Context;

public class MUSResourcesUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
