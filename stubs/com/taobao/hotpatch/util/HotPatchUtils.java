/* Stand-in for the hot-patch runtime's device check (outside SDK): no device here takes a hot patch. */
package com.taobao.hotpatch.util;

import android.content.Context;

public class HotPatchUtils {

    public static boolean isDeviceSupport(Context context) {
        return false;
    }
}
