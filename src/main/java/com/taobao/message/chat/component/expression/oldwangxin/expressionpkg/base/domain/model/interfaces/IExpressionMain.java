package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces;

/**
 * Marks an expression as the main (user's) database keeps it.
 */
public interface IExpressionMain {
}
