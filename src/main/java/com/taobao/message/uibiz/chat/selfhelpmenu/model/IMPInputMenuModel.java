/*
 * Contract for a model that loads a target's input menu for a source, from local storage or
 * remotely, and reports to an attached presenter.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import com.taobao.message.uibiz.chat.base.IModel;
import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.IMPInputMenuPresenter;

public interface IMPInputMenuModel extends IModel {

    void requestDataLocal(String targetId, String source);

    void requestDataRemote(String targetId, String source);

    void setPresenter(IMPInputMenuPresenter presenter);

    void setQueryKey(String queryKey);
}
