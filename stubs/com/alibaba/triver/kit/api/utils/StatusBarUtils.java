/* Stand-in for the mini-app kit's StatusBarUtils (outside SDK): switches the status bar icons between dark and
 * light with the platform's flag. */
package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    /** Dark icons (for a light bar) when darkStyle is true, light icons otherwise. */
    public static void changeStyle(Activity activity, boolean darkStyle) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkStyle) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
