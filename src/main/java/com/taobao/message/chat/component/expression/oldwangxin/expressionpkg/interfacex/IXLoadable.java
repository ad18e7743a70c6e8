package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

/**
 * Something whose picture loads from a path or address.
 */
public interface IXLoadable {

    String getDynamicPath();
}
