package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

/**
 * One expression as the panel and the package pages show and send it.
 */
public interface IXExpression {

    Long getPid();

    String getName();

    String getDynamicPath();

    String getMineType();

    Integer getWidth();

    Integer getHeight();
}
