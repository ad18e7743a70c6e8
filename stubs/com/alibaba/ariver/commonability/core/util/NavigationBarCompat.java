/* Stand-in for the mini-app common abilities' NavigationBarCompat (outside SDK): whether the device has a
 * hardware or an on-screen navigation bar, and its height. */
package com.alibaba.ariver.commonability.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class NavigationBarCompat {
    private static boolean sDefaultNavigatorShown = true;

    /** Whether the page asked for the on-screen bar to show, for devices that let the user hide it. */
    public static void setDefaultNavigatorShown(boolean shown) {
        sDefaultNavigatorShown = shown;
    }

    /** A menu key or a back key in hardware means the device has no on-screen bar. */
    public static boolean hasPhysicalNavigationBar(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey()
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** An on-screen bar that the system config shows and the page did not hide. */
    public static boolean hasVirtualNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean shows = id > 0 && res.getBoolean(id);
        return shows && sDefaultNavigatorShown;
    }

    /** The on-screen bar's height in pixels, 0 when unknown. */
    public static int getHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
