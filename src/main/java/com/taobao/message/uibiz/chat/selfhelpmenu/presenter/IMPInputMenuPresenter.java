package com.taobao.message.uibiz.chat.selfhelpmenu.presenter;

import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;

/**
 * Gets the self-help menu the model found.
 */
public interface IMPInputMenuPresenter {
    void requestSuccess(MPInputMenu menu);

    void requestFailed();
}
