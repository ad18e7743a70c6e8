package com.taobao.monitor.impl.data;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View geometry for the page-visibility calculators: positions relative to the root view and the
 * screen size.
 */
public class ViewUtils {

    public static int screenWidth;

    public static int screenHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * The view's left and top in the root view's coordinates.
     */
    public static int[] getAbsLocationInWindow(View view, View root) {
        int[] location = new int[2];
        int[] rootLocation = new int[2];
        view.getLocationInWindow(location);
        if (root != null) {
            root.getLocationInWindow(rootLocation);
        }
        return new int[]{location[0] - rootLocation[0], location[1] - rootLocation[1]};
    }

    /**
     * Whether any part of the view lies on the screen, within the root view.
     */
    public static boolean isInVisibleArea(View view, View root) {
        int[] rect = getAbsLocationInWindow(view, root);
        int left = rect[0];
        int top = rect[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return right > 0 && bottom > 0 && left < screenWidth && top < screenHeight;
    }

    public static View[] getChildren(ViewGroup group) {
        View[] children = new View[group.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = group.getChildAt(i);
        }
        return children;
    }
}
