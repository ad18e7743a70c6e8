package com.tmall.stylekit.datatype;

/**
 * 背景颜色选择器: one color (a "#RRGGBB" value or a color name) per view state.
 */
public class BackgroundColorSelector {
    public String backgroundNormalColor;
    public String backgroundSelectedColor;
    public String backgroundHighlightedColor;
    public String backgroundDisabledColor;
}
