/*
 * Declares the contract the chat uses to refresh the expression panel, enable its tab bar, select
 * a tab and show the gif search button. The state holds the packages the panel lists.
 */
package com.taobao.message.chat.api.component.expression;

import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class ExpressionContract {

    /**
     * The expression panel: its packages, the bar of package tabs and the gif search button.
     */
    public interface IExpression extends IComponentized<Object> {

        String NAME = "component.message.chat.expression";

        void notifyUpdate();

        void enableBar(boolean flag);

        void setGifSearchBtnVisibility(boolean visibility);

        void setCurrentBarItem(int index);

        int getExpressioPackageVOSize();

        void setDispatchParent(IEventNode eventNode);
    }

    /**
     * The package list is null until a state is filled in.
     */
    public static class State extends BaseState {
        public List<ExpressionPackageVO> expressionPackageVOList;
    }
}
