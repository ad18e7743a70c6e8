/*
 * Declares an abstract presenter over BaseState that keeps no state of its own; subclasses must
 * implement setProps().
 */
package com.taobao.message.chat.component.composeinput.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AbMessageFlowWithInputOpenPresenter extends BaseReactPresenter<BaseState> {

    public abstract void setProps();

}
