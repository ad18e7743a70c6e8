/*
 * View-side package shape with the same fields as ExpressionPackageBo, but holding ExpressionVO
 * items for setExpressionData.
 */
package com.taobao.message.chat.component.expression.base;

import java.util.List;

public class ExpressionPackageVO {
    public Long pid;
    public String name = "";
    /**
     * 表情来源，平台
     */
    public String roamId = "";
    public int row;
    public int colunm;
    public List<ExpressionVO> list;
    public int barIconRes;
    public String barIconUrl;
    public int pageCount;

}
