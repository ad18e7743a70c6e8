package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import java.util.List;

/**
 * One expression package: its id, name, logo, roaming id and expressions.
 */
public interface IXExpressionPkg {

    Long getPid();

    String getName();

    String getLogoUrl();

    String getRoamId();

    Integer getExpressionCount();

    List<IXExpression> getExpressionList();
}
