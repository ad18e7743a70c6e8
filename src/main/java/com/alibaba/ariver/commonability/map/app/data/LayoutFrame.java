package com.alibaba.ariver.commonability.map.app.data;

public class LayoutFrame {

    /**
     * Ballon style, default value
     */
    public static final String STYLE_BUBBLE = "bubble";

    /**
     * show nothing
     */
    public static final String STYLE_NONE = "none";


    /**
     * Boxed so an unset value stays null rather than reading as 0.
     */
    public Double padding;
    public Double borderRadius;
    /**
     * hex: '#000000'
     */
    public String bgColor;

    /**
     * general style, see {@link #STYLE_BUBBLE}, {@link #STYLE_NONE}
     */
    public String style;

}
