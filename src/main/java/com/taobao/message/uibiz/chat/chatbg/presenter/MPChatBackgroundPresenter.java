package com.taobao.message.uibiz.chat.chatbg.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundState;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;

/**
 * Turns a found background into the view's state; a failure keeps what is shown.
 */
public class MPChatBackgroundPresenter extends BaseReactPresenter<MPChatBackgroundState> implements IMPChatBackgroundPresenter {

    @Override
    public void start() {
    }

    @Override
    public void requestDataSuccess(MPChatBackground chatBackground) {
        if (chatBackground == null) {
            return;
        }
        MPChatBackgroundState state = new MPChatBackgroundState();
        state.state = "success";
        state.backImageUrl = chatBackground.getBackImageUrl();
        setState(state);
    }

    @Override
    public void requestDataFailed() {
    }

    /** The size of the chat area the background covers, in px. */
    public void setChatSize(int width, int height) {
        setProperty("mpChatWidth", width);
        setProperty("mpChatHeight", height);
    }
}
