/*
 * View-side expression item that mirrors ExpressionBo's fields and type codes and also serves as
 * an IXLoadable.
 */
package com.taobao.message.chat.component.expression.base;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;

/**
 * 表情基本信息
 */
public class ExpressionVO implements IXLoadable {

    public static final int EXPRESSION_TYPE_IMAGE = 0;
    public static final int EXPRESSION_TYPE_EMOJ = 1;
    public static final int EXPRESSION_TYPE_DELETE = 2;
    public static final int EXPRESSION_TYPE_ADD = 3;
    public int type = EXPRESSION_TYPE_IMAGE;

    public String value;
    public String iconUrl;


    public String description;
    public int iconRes;


    public String mineType;

    public long pid;
    public int width;
    public int height;

    @Override
    public String getDynamicPath() {
        return iconUrl;
    }
}
