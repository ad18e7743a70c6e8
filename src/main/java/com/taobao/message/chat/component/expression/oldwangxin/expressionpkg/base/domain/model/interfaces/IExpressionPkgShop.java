package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces;

/**
 * Marks an expression package as the shop store offers it.
 */
public interface IExpressionPkgShop {
}
