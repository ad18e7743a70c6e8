/*
 * Holds the string keys for the supported container layout kinds.
 */
package com.taobao.android.dxcontainer.layout;

/**
 * layout 常量定义
 */
public class DXContainerLayoutConstant {

    public static final String DXC_LAYOUT_LINEAR = "linear";
    public static final String DXC_LAYOUT_WATERFALL = "waterfall";
    public static final String DXC_LAYOUT_STICKY = "sticky";
    public static final String DXC_LAYOUT_TABCONTENT = "tabcontent";

    /**
     * Linear is the layout used when no kind is given.
     */
    public static final String DXC_LAYOUT_DEFAULT = DXC_LAYOUT_LINEAR;

}
