package com.taobao.message.uibiz.chat.chatbg.model;

import com.taobao.message.uibiz.chat.base.IModel;
import com.taobao.message.uibiz.chat.chatbg.presenter.IMPChatBackgroundPresenter;

/**
 * Finds the chat background of a target: from memory or the database, or from the remote service.
 */
public interface IMPChatBackgroundModel extends IModel {
    void setPresenter(IMPChatBackgroundPresenter presenter);

    void requestDataLocal(String targetId);

    void requestDataRemote(String targetId);
}
