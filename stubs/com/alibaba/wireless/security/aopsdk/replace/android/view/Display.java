/* Stand-in for the security SDK's guarded Display calls (outside SDK, security): the calls go straight to
   android.view.Display. */
package com.alibaba.wireless.security.aopsdk.replace.android.view;

import android.util.DisplayMetrics;

public class Display {

    public static void getMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        display.getMetrics(outMetrics);
    }

    public static void getRealMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        display.getRealMetrics(outMetrics);
    }
}
