/* Stand-in for the ultron "write render data" debug switch (outside SDK): the render-data dump tool is not part of
 * this build, so the switch page shows nothing for it. */
package com.taobao.android.ultron.common.utils;

import android.content.Context;
import android.net.Uri;

public class WriteRenderDataSwitch {
    public static String processSwitch(Context context, Uri uri) {
        return null;
    }
}
