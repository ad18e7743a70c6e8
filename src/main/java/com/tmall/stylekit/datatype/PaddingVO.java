package com.tmall.stylekit.datatype;

/**
 * 内边距: each side as a dimension value ("10dp", "@dimen/name", ...).
 */
public class PaddingVO {
    public String paddingLeft;
    public String paddingTop;
    public String paddingRight;
    public String paddingBottom;
}
