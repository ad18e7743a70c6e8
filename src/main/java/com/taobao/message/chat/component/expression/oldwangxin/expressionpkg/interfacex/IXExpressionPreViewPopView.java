package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import android.view.View;

/**
 * The enlarged preview of an expression shown above the pressed view.
 */
public interface IXExpressionPreViewPopView {

    void show(String url, String path, View anchor);

    void dismiss();

    boolean isShowing();
}
