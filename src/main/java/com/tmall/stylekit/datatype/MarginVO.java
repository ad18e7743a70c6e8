package com.tmall.stylekit.datatype;

/**
 * 外边距: each side as a dimension value ("10dp", "@dimen/name", ...).
 */
public class MarginVO {
    public String marginLeft;
    public String marginTop;
    public String marginRight;
    public String marginBottom;
}
