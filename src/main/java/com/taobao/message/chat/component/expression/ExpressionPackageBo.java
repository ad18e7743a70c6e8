/*
 * Plain data holder for an expression package: name, roamId source, grid row and colunm counts,
 * items, bar icon and page count.
 */
package com.taobao.message.chat.component.expression;

import java.util.List;

public class ExpressionPackageBo {
    public Long pid;
    public String name = "";
    /**
     * 表情来源，平台
     */
    public String roamId = "";
    public int row;
    public int colunm;
    public List<ExpressionBo> list;
    public int barIconRes;
    public String barIconUrl;
    public int pageCount;
}
