package com.taobao.message.chat.component.expression.view;

/**
 * Told of the panel's own actions (adding an expression and the like), by their code.
 */
public interface OnExpressionPanelActionListener {

    void OnExpressionPanelAction(int code);
}
