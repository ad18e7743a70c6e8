package com.alibaba.android.ultron.vfw.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers of the view framework.
 */
public class ViewUtil {

    /** An empty row for a component that no holder draws. */
    public static View createZeroHeightView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    /** A solid background with the given top and bottom corner radii. */
    public static GradientDrawable getGradientDrawable(int color, float topCornersRadius, float bottomCornersRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topCornersRadius, topCornersRadius, topCornersRadius, topCornersRadius,
                bottomCornersRadius, bottomCornersRadius, bottomCornersRadius, bottomCornersRadius});
        return drawable;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
