/*
 * Builds a rounded background as a GradientDrawable. The fill depends on how many gradient colors
 * there are: two or more give a gradient, exactly one gives a solid fill of that color, and none
 * falls back to the background color. Corner radius and border are only set when they are
 * positive, so a zero leaves the drawable's default.
 */
package com.tmall.stylekit.util;

import android.graphics.drawable.GradientDrawable;

import com.tmall.stylekit.datatype.GradientColorVO;

/**
 * 构建圆角矩形背景
 */
public class DrawableUtils {

    /**
     * A gradient with colors replaces the background color; the border is drawn only for a
     * positive width.
     */
    public static GradientDrawable createDrawable(int backgroundColor, int borderColor, int borderWidth, float cornerRadius, GradientColorVO gradientColorVO) {
        GradientDrawable drawable = new GradientDrawable();
        // With two or more colors the fill is a gradient in the direction given by the type;
        // backgroundColor is not used.
        if (gradientColorVO != null && gradientColorVO.colors != null && gradientColorVO.colors.length > 1) {
            drawable.setOrientation(getOrientation(gradientColorVO.type));
            drawable.setColors(gradientColorVO.colors);
        } else if (gradientColorVO != null && gradientColorVO.colors != null && gradientColorVO.colors.length == 1) {
            drawable.setColor(gradientColorVO.colors[0]);
        } else {
            // A null gradient, null colors or an empty array all use backgroundColor.
            drawable.setColor(backgroundColor);
        }
        if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        // A width of 0 draws no border, whatever borderColor is.
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }

    private static GradientDrawable.Orientation getOrientation(int type) {
        switch (type) {
            case GradientColorVO.TYPE_LEFT_RIGHT:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case GradientColorVO.TYPE_TL_BR:
                return GradientDrawable.Orientation.TL_BR;
            case GradientColorVO.TYPE_BL_TR:
                return GradientDrawable.Orientation.BL_TR;
            // Type 0 and any unknown type, such as 7, both give top to bottom.
            case GradientColorVO.TYPE_TOP_BOTTOM:
            default:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }
}
