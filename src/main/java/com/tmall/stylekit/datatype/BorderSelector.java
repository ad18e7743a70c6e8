package com.tmall.stylekit.datatype;

/**
 * 边框颜色选择器: one border color per view state.
 */
public class BorderSelector {
    public String borderNormalColor;
    public String borderSelectedColor;
    public String borderHighlightedColor;
    public String borderDisabledColor;
}
