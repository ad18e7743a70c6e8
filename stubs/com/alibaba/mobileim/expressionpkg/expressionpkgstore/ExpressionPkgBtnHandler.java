/* Stand-in for the older IM kit's expression package action button (outside SDK): hands the button to the
 * message kit's ExpressionPkgBtnHandler (the copy the program uses: package status, download and unzip, the
 * button's look), for the IM account's long id; a subclass still decides the label and whether a status may be
 * clicked. */
package com.alibaba.mobileim.expressionpkg.expressionpkgstore;

import android.widget.Button;

import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

public class ExpressionPkgBtnHandler {

    public static int DETAIL_STYLE = 2;
    public static int STORE_STYLE = 1;

    private final com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler handler;

    public ExpressionPkgBtnHandler(Button btnAction, Account account, int style) {
        com.taobao.message.chat.component.expression.oldwangxin.Account kitAccount =
                new com.taobao.message.chat.component.expression.oldwangxin.Account(account.getLid(), account.getLid(), null);
        handler = new com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler(btnAction, kitAccount, style) {
            @Override
            public boolean clickable(int status) {
                return ExpressionPkgBtnHandler.this.clickable(status);
            }

            @Override
            public String getTextContent(int status) {
                return ExpressionPkgBtnHandler.this.getTextContent(status);
            }
        };
    }

    protected boolean clickable(int status) {
        return true;
    }

    protected String getTextContent(int status) {
        return null;
    }

    public ExpressionPkg getExpressionPkg() {
        return handler.getExpressionPkg();
    }

    public int getExpressionPkgStatus() {
        return handler.getExpressionPkgStatus();
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        handler.setExpressionPkg(expressionPkg);
    }

    public void updateActionBtn(int status, int progress) {
        handler.updateActionBtn(status, progress);
    }
}
