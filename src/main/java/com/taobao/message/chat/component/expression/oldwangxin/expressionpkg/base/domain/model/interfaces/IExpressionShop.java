package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces;

/**
 * Marks an expression as a shop's package offers it.
 */
public interface IExpressionShop {
}
