package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

/**
 * Base of the expression package responses that MsgBus.postMsg can carry.
 */
public class MsgRoot {
}
