/*
 * Abstract presenter over ExpressionContract.State that the component calls to restrict the panel
 * to default expressions, force an update and handle container notify events.
 */
package com.taobao.message.chat.component.expression.base;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;

public abstract class AbExpressionPresenter extends BaseReactPresenter<ExpressionContract.State> {

    public abstract void onlyDefaultExpression();

    public abstract void notifyUpdate();

    public abstract void onReceive(NotifyEvent notifyEvent);

}
