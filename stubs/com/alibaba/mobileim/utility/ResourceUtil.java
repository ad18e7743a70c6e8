/* Stand-in for the older IM kit's resource lookup (outside SDK): a drawable of the app by its name (0 when there is
 * none). */
package com.alibaba.mobileim.utility;

import android.content.Context;

public class ResourceUtil {

    public static int getDrawableIdByName(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
