/*
 * Builds rounded solid-colour view backgrounds and picks corner radii, in dp, for each cart
 * source. getCornerBgDrawable turns a dp radius and a CornerType into a GradientDrawable, and
 * setCorner applies it to a view. getCornerSize reads a static override that setCornerSize writes
 * and clearCornerSize resets. The banner radius ignores that override.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class HolderCornerUtils {

    private static int sCornerSize = -1;

    /**
     * Returns the view it was given, including null, so calls can be chained.
     */
    public static View setCorner(View view, @ColorInt int bgColor, Component.CornerType cornerType, int corner) {
        if (view == null) {
            return view;
        }
        GradientDrawable drawable = getCornerBgDrawable(view.getContext(), bgColor, cornerType, corner);
        if (drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
        return view;
    }

    public static GradientDrawable getCornerBgDrawable(Context context, @ColorInt int bgColor, Component.CornerType cornerType, int corner) {
        if (context == null) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        // corner is in dp, while GradientDrawable radii are in pixels.
        int cornerPx = ViewMetrics.dp2px(context, corner);
        // Holds eight values, an x/y pair per corner in GradientDrawable order: top-left,
        // top-right, bottom-right, bottom-left. CornerType values outside the three cases leave
        // this null, so the drawable keeps square corners.
        float[] radii = null;
        switch (cornerType) {
            case BOTH:
                radii = new float[]{cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx, cornerPx};
                break;
            case TOP:
                radii = new float[]{cornerPx, cornerPx, cornerPx, cornerPx, 0, 0, 0, 0};
                break;
            case BOTTOM:
                radii = new float[]{0, 0, 0, 0, cornerPx, cornerPx, cornerPx, cornerPx};
                break;
        }
        if (radii != null) {
            gradientDrawable.setCornerRadii(radii);
        }
        return gradientDrawable;

    }

    public static int getCornerSize(CartFrom from) {
        // Only a positive override wins. The -1 set by clearCornerSize, or any zero or negative
        // size passed in, falls back to the per-source default.
        if (sCornerSize > 0) {
            return sCornerSize;
        }
        if (from == CartFrom.TAOBAO_CLIENT || from == CartFrom.TSM_NATIVE_TAOBAO || from == CartFrom.TAOBAO_CLIENT_CROSS_STORE
            ) {
            return 12;
        }
        return 2;
    }

    public static void setCornerSize(int size) {
        sCornerSize = size;
    }

    public static void clearCornerSize() {
        sCornerSize = -1;
    }


    public static int getBannerCornerSize(CartFrom from) {
        if (from == CartFrom.TAOBAO_CLIENT || from == CartFrom.TSM_NATIVE_TAOBAO || from == CartFrom.TAOBAO_CLIENT_CROSS_STORE
            ) {
            return 6;
        }
        return 2;
    }
}
