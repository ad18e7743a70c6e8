/*
 * Stand-in for the template engine's screen-size tool (outside SDK): converts between pixels and the
 * engine's units, ap (1/375 of the screen width) and np (density-independent points).
 */
package com.taobao.android.dinamicx.widget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

public class DXScreenTool {
    private static final float DESIGN_WIDTH = 375f;

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int ap2px(Context context, float ap) {
        return Math.round(ap * metrics(context).widthPixels / DESIGN_WIDTH);
    }

    public static int px2ap(Context context, float px) {
        return Math.round(px * DESIGN_WIDTH / metrics(context).widthPixels);
    }

    /** "12np" in density-independent points, "12ap" or "12" in ap; defaultSize when the size is empty or bad. */
    public static int getPx(Context context, String size, int defaultSize) {
        if (TextUtils.isEmpty(size)) {
            return defaultSize;
        }
        try {
            String s = size.trim();
            if (s.endsWith("np")) {
                return Math.round(Float.parseFloat(s.substring(0, s.length() - 2)) * metrics(context).density);
            }
            if (s.endsWith("ap")) {
                s = s.substring(0, s.length() - 2);
            }
            return ap2px(context, Float.parseFloat(s));
        } catch (NumberFormatException e) {
            return defaultSize;
        }
    }

    /** The screen width, exactly. */
    public static int getDefaultWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(metrics(null).widthPixels, View.MeasureSpec.EXACTLY);
    }

    /** Any height. */
    public static int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
