package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

/**
 * One expression as the panel and the package pages show and send it.
 */
public interface IXExpression {

    long getPid();

    String getName();

    String getDynamicPath();

    String getMineType();

    int getWidth();

    int getHeight();
}
