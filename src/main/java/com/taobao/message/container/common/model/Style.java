/*
 * Holds plain display attributes for a view: size, font, background colour or gradient, corner
 * radii, and text limits.
 */
package com.taobao.message.container.common.model;

import androidx.annotation.IntRange;

import java.util.List;

public class Style {
    public int width;
    public int height;

    public int fontSize;
    public String fontColor;
    public String fontFamily;

    public String bgColor;
    public BgGradientColor bgGradientColor;

    public int bgCornerRadius;
    public int cornerRadius;
    public int numberOfLines;
    public int maxLength;

    public static class BgGradientColor {
        public List<String> colorArr;
        /**
         * Gradient direction, from 0 to 360 as the annotation states; the annotation is only a
         * lint hint and is not checked at runtime.
         */
        @IntRange(from = 0, to = 360)
        public int direct;
    }

    @Override
    public String toString() {
        // cornerRadius is left out of this string, and bgGradientColor prints with Object's
        // default toString.
        return "Style{" +
                "width=" + width +
                ", height=" + height +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", fontFamily='" + fontFamily + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", bgGradientColor=" + bgGradientColor +
                ", bgCornerRadius=" + bgCornerRadius +
                ", numberOfLines=" + numberOfLines +
                ", maxLength=" + maxLength +
                '}';
    }
}
