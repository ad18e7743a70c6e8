package com.tmall.stylekit.datatype;

/**
 * 渐变颜色: the colors of a linear gradient and its direction.
 */
public class GradientColorVO {
    /** 从上到下 */
    public static final int TYPE_TOP_BOTTOM = 0;
    /** 从左到右 */
    public static final int TYPE_LEFT_RIGHT = 1;
    /** 左上到右下 */
    public static final int TYPE_TL_BR = 2;
    /** 左下到右上 */
    public static final int TYPE_BL_TR = 3;

    public int[] colors;
    public int type = TYPE_TOP_BOTTOM;
}
