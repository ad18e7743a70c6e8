/* Stand-in for the template engine's resource helper (outside SDK): the status bar's height from the system's
 * dimension. */
package com.taobao.tao.flexbox.layoutmanager.util;

import android.content.Context;

public class ResUtil {

    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
