/*
 * Plain data holder for one expression item: a type code with its value, icon, description,
 * MIME-style type string, pid and pixel size.
 */
package com.taobao.message.chat.component.expression;

public class ExpressionBo {

    public static final int EXPRESSION_TYPE_IMAGE = 0;
    public static final int EXPRESSION_TYPE_EMOJ = 1;
    public static final int EXPRESSION_TYPE_DELETE = 2;
    public static final int EXPRESSION_TYPE_ADD = 3;
    /**
     * Defaults to the image type (0) until it is set.
     */
    public int type = EXPRESSION_TYPE_IMAGE;

    public String value;
    public String iconUrl;
    public String description;
    public int iconRes;
    public String mineType;

    public long pid;
    /**
     * 图片宽
     */
    public int width;

    /**
     * 图片高
     */
    public int height;

}
