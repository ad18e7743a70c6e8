/* Stand-in for the ad component SDK's size helper (outside SDK): size text ("10dp", "12px", "24") to pixels,
   by the same rules as the ad component's own ScreenTool. */
package com.taobao.telnenor.component.view.util;

import android.content.Context;

public class ScreenTool {

    public static int getPx(Context context, String text, int defPx) {
        return com.taobao.alimama.component.view.util.ScreenTool.getPx(context, text, defPx);
    }
}
