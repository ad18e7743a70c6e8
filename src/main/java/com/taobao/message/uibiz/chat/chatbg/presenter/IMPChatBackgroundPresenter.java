package com.taobao.message.uibiz.chat.chatbg.presenter;

import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

/**
 * Gets the chat background the model found.
 */
public interface IMPChatBackgroundPresenter {
    void requestDataSuccess(MPChatBackground chatBackground);

    void requestDataFailed();
}
